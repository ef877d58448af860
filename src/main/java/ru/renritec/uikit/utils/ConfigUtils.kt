/*
 * Treats a device as a tablet once its smallest width reaches 600dp, in either orientation.
 */
package ru.renritec.uikit.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun isTablet(): Boolean {
    return LocalConfiguration.current.smallestScreenWidthDp >= 600
}

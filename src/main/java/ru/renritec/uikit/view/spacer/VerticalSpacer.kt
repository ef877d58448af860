package ru.renritec.uikit.view.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Simple space for layouts with height
 * @param height space between components
 */
@Composable
fun VerticalSpacer(height: Dp) {
    // Sets only height; width follows the parent's minimum constraint, usually zero.
    Spacer(modifier = Modifier.height(height))
}

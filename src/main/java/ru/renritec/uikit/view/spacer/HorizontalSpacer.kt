package ru.renritec.uikit.view.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Simple space for layouts with width
 * @param width space between components
 */
@Composable
fun HorizontalSpacer(width: Dp) {
    // Sets only width; height follows the parent's minimum constraint, usually zero.
    Spacer(modifier = Modifier.width(width))
}

/*
 * Composes a full-size overlay, tinted by default with the theme background at 60% alpha, with a
 * circular progress indicator in the centre whose size and stroke come from size and strokeWidth.
 * The backgroundColor parameter is read only inside the default modifier, so passing a custom
 * modifier replaces the fill, background and clickable chain, and backgroundColor then has no
 * effect.
 */
package ru.renritec.uikit.view.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.renritec.multiplatform.core.appium.appiumTag

/**
 * Показывает полупрозрачную подложку с блокировкой нажатий и центральным прогрессом загрузки
 */
@Composable
fun SimpleCircularProgressIndicator(
    visible: Boolean,
    backgroundColor: Color = MaterialTheme.colors.background.copy(alpha = 0.6f),
    modifier: Modifier = Modifier
        .fillMaxSize()
        .clickable(enabled = false) {}
        .background(backgroundColor),
    color: Color = MaterialTheme.colors.primary,
    size: Dp = 36.dp,
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth
) {
    // When visible is false, the overlay is not composed at all.
    if (visible) {
        // The indicator's own align(Center) overrides the Box's TopStart content alignment.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(size)
                    .align(Alignment.Center)
                    .appiumTag("circular_progress_indicator"),
                color = color,
                strokeWidth = strokeWidth
            )
        }
    }
}

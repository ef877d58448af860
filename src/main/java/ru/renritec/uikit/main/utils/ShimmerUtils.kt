/*
 * Gives a modifier an animated background. An infinite transition moves alpha from 0.4 to 1 and
 * back, and the theme's placeholder colour is drawn at that alpha.
 */
package ru.renritec.uikit.main.utils

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import ru.renritec.uikit.theme.extendedColors

/**
 * Loading placeholder: the placeholder colour pulsing in and out.
 */
fun Modifier.renritecShimmer(): Modifier = composed {
    // One pass takes 800 ms. Reverse runs 0.4 to 1 and then back to 0.4, so a full pulse lasts 1.6
    // s.
    val alpha = rememberInfiniteTransition(label = "renritecShimmer").animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 800), RepeatMode.Reverse),
        label = "renritecShimmerAlpha",
    )
    background(MaterialTheme.extendedColors.imagePlaceholderColor.copy(alpha = alpha.value))
}

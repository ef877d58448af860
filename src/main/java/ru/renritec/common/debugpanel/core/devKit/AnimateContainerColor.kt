/*
 * Suspends while it animates a shared colour Animatable to a target colour over a 400 ms tween, so
 * it must run inside a coroutine.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color

internal suspend fun animateContainerColor(
    animatableContainerColor: Animatable<Color, AnimationVector4D>,
    containerColor: Color,
) {
    // It returns only when the animation ends or is cancelled, for example by another animateTo on
    // the same Animatable.
    animatableContainerColor.animateTo(
        targetValue = containerColor,
        animationSpec = tween(400)
    )
}

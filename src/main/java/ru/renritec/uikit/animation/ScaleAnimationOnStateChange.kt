/*
 * Skips the scale pulse on the first call and plays it on every later call. A flag that the caller
 * keeps between calls tracks which call is the first.
 */
package ru.renritec.uikit.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.MutableState

/**
 * isFirstInitialization must start true and be the same state each call; otherwise every call
 * counts as the first.
 */
internal suspend fun runScaleAnimationOnStateChange(
    targetScaleValue: Float,
    initialScaleValue: Float,
    scaleState: MutableState<Float>,
    animationSpec: AnimationSpec<Float>,
    isFirstInitialization: MutableState<Boolean>,
) {
    if (isFirstInitialization.value) {
        // при первом снапшоте не запускаем анимацию
        isFirstInitialization.value = false
    } else {
        // After the first call, the pulse plays every time, with no further condition.
        runScaleAnimation(
            targetScaleValue = targetScaleValue,
            initialScaleValue = initialScaleValue,
            scaleState = scaleState,
            animationSpec = animationSpec,
        )
    }
}

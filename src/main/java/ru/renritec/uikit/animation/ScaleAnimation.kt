/*
 * Plays a scale pulse: the scale animates from the initial value to the target and then back
 * again. Each frame is written into the shared scaleState, which is where callers read the current
 * scale.
 */
package ru.renritec.uikit.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableState

/**
 * The two animate calls run one after the other in the caller's coroutine, so this returns only
 * after the return leg ends. If the coroutine is cancelled, scaleState keeps the last frame value.
 */
suspend fun runScaleAnimation(
    targetScaleValue: Float,
    initialScaleValue: Float,
    scaleState: MutableState<Float>,
    animationSpec: AnimationSpec<Float>,
) {
    // анимируем масштаб от исходного значения к целевому
    animate(
        initialValue = initialScaleValue,
        targetValue = targetScaleValue,
        animationSpec = animationSpec,
    ) { value, _ ->
        scaleState.value = value
    }
    // затем возвращаем исходный масштаб
    animate(
        initialValue = targetScaleValue,
        targetValue = initialScaleValue,
        animationSpec = animationSpec,
    ) { value, _ ->
        scaleState.value = value
    }
}

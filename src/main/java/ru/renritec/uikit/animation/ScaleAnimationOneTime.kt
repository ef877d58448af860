/*
 * Works like the state-change variant, except that after the first call a pulse plays only when
 * isNeedAnimate is true.
 */
package ru.renritec.uikit.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.MutableState

internal suspend fun runScaleAnimationOneTime(
    isNeedAnimate: Boolean,
    targetScaleValue: Float,
    initialScaleValue: Float,
    scaleState: MutableState<Float>,
    animationSpec: AnimationSpec<Float>,
    isFirstInitialization: MutableState<Boolean>,
) {
    // The first call only clears the flag and returns, so a true isNeedAnimate at that point never
    // pulses.
    if (isFirstInitialization.value) {
        // при первом снапшоте не запускаем анимацию
        isFirstInitialization.value = false
        return
    }
    // When this is false the call does nothing, and scaleState keeps its current value.
    if (isNeedAnimate) {
        runScaleAnimation(
            targetScaleValue = targetScaleValue,
            initialScaleValue = initialScaleValue,
            scaleState = scaleState,
            animationSpec = animationSpec,
        )
    }
}

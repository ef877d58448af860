/*
 * Turns each item received from the controller's scaleAnimationEvent channel into one full scale
 * pulse.
 */
package ru.renritec.uikit.animation

import androidx.compose.animation.core.AnimationSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume

suspend fun CoroutineScope.collectScaleAnimationEvents(controller: ScaleAnimationController, animationSpec: AnimationSpec<Float>) {
    // consume cancels the channel once the loop ends or fails.
    controller.scaleAnimationEvent.consume {
        // Events are handled one at a time, and the event value itself is ignored.
        for (event in this) {
            // Scale values are read from the controller at each event, so changes between events
            // take effect.
            runScaleAnimation(
                targetScaleValue = controller.targetScaleValue,
                initialScaleValue = controller.initialScaleValue,
                scaleState = controller.scaleState,
                animationSpec = animationSpec,
            )
        }
    }
}

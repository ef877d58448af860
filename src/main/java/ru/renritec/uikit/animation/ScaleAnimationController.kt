/*
 * Holds shared scale state and a conflated channel that signals when a scale animation should run,
 * so pending signals merge into one.
 */
package ru.renritec.uikit.animation

import androidx.compose.runtime.mutableStateOf

import kotlinx.coroutines.channels.Channel

class ScaleAnimationController(
    val initialScaleValue: Float = 1f,
    val targetScaleValue: Float = 1.1f
) {
    internal val scaleState = mutableStateOf(initialScaleValue)

    internal val scaleAnimationEvent = Channel<Unit>(Channel.CONFLATED)
}

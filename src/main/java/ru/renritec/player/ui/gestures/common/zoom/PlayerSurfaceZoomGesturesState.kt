/*
 * Holds the pinch-zoom state of the player surface as a StateFlow of ZoomState, together with a
 * flag that is on while a pinch is active. onGesture turns each pinch step into a new surface
 * offset and replaces the state through ZoomState.gesture. onRelease lets the state settle and
 * clears the flag. Both methods also emit Start or Release on eventFlow and set the flag from a
 * coroutine on Dispatchers.Main.immediate. Callers observe the state through zoomStateFlow and
 * isZoomed.
 */
package ru.renritec.player.ui.gestures.common.zoom

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.ClosedRange
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Starts unzoomed, with a scale range of [INITIAL_SCALE_RANGE] and no boundless mode.
 */
@Stable
internal class PlayerSurfaceZoomGesturesState {
    val minScale: Float get() = scaleRange.start
    val maxScale: Float get() = scaleRange.endInclusive
    /**
     * With the shown ZoomState types, this turns true after the first gesture step and stays true,
     * because onRelease returns the same state.
     */
    val isZoomed: Boolean get() = zoomStateFlow().value.isZoomed()

    private val scaleRange: ClosedRange<Float> = INITIAL_SCALE_RANGE
    var isHapticFeedbackActivated = false
        private set
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate)
    private val zoomStateFlow: MutableStateFlow<PlayerSurfaceZoomGesturesStrategy.ZoomState> =
        MutableStateFlow(PlayerSurfaceZoomGesturesStrategy.ZoomState.Idle())

    private val boundlessModeSharedFlow: MutableStateFlow<PlayerSurfaceZoomGesturesStrategy.BoundlessMode?> =
        MutableStateFlow(null)
    private val eventFlow: MutableSharedFlow<ZoomEvent> = MutableSharedFlow()

    fun zoomStateFlow(): StateFlow<PlayerSurfaceZoomGesturesStrategy.ZoomState> = zoomStateFlow.asStateFlow()

    fun directionSharedFlow(): StateFlow<PlayerSurfaceZoomGesturesStrategy.BoundlessMode?> =
        boundlessModeSharedFlow.asStateFlow()

    /**
     * Событие пинч тача
     */
    fun onGesture(
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotation: Float,
    ) {
        // Every pinch step launches its own coroutine, and the flag is set only after emit
        // returns, because handleZoomEvent runs after it.
        scope.launch {
            eventFlow.emit(ZoomEvent.Start)
            handleZoomEvent(ZoomEvent.Start)
        }
        val newZoomState = zoomStateFlow.value.gesture(
            scaleRange = minScale..maxScale
        ) {
            // New offset = centroid·zoom + pan + old offset·(1 − zoom) rotated by rotation. For
            // example, centroid (100,0), zoom 2, pan (10,0), old offset (0,0) and rotation 0 give
            // (210,0).
            centroid * zoom +
                pan +
                (it.centroid * (1 - zoom)).rotateBy(rotation)
        }
        zoomStateFlow.value = newZoomState
    }

    fun onRelease() {
        // The flag is cleared at once, and the launched Release event then writes false again.
        isHapticFeedbackActivated = false
        zoomStateFlow.value = zoomStateFlow.value.onRelease()
        scope.launch {
            eventFlow.emit(ZoomEvent.Release)
            handleZoomEvent(ZoomEvent.Release)
        }
    }

    // Тактильный отклик активен с начала жеста до его окончания
    private suspend fun handleZoomEvent(event: ZoomEvent) {
        isHapticFeedbackActivated = when (event) {
            ZoomEvent.Start -> true

            ZoomEvent.Release -> false
        }
    }

    enum class ZoomEvent {
        Start,
        Release
    }

    companion object {
        /**
         * These bounds give minScale = 1 and maxScale = 8.
         */
        private val INITIAL_SCALE_RANGE: ClosedFloatingPointRange<Float> = 1f..8f
    }
}

/**
 * This offset turned by [degrees] around the origin.
 */
private fun Offset.rotateBy(degrees: Float): Offset {
    val radians = Math.toRadians(degrees.toDouble())
    // This is the standard 2D rotation matrix. Rotating (1,0) by 90 gives about (0,1), with a tiny
    // float error because cos(π/2) is not exactly 0 in floating point.
    return Offset((x * cos(radians) - y * sin(radians)).toFloat(), (x * sin(radians) + y * cos(radians)).toFloat())
}

/*
 * Turns pointer input on a horizontal timebar into playback progress. Taps and drags map an
 * x-coordinate to a progress value, leaving out additionalHorizontalTouchAreaPx of padding on each
 * side of the track. Both detectors write to three shared state holders: isDragging, tapPosition
 * (the raw, possibly out-of-range value) and thumbPosition (the same value clamped to
 * 0..maxProgress). A completed tap reports its clamped value to the view model's onTap, and a
 * finished drag sends the thumb position to onSeekTo. Both detectors also emit press or drag
 * interactions, plus the HorizontalDrag and DragEnd events, to the interaction source.
 */
package ru.renritec.player.ui.timebar.common.composable

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.toSize
import ru.renritec.player.ui.timebar.common.utils.DragEnd
import ru.renritec.player.ui.timebar.common.utils.HorizontalDrag
import ru.renritec.player.ui.timebar.common.viewmodel.TimebarViewModel

/**
 * Spring with default parameters, typed for animating a Float thumb value.
 */
val defaultTimebarThumbAnimation: SpringSpec<Float> = spring()

inline fun MutableState<Boolean>.setIsDragging(value: Boolean) {
    this.value = value
}

inline fun MutableState<Long>.setTapPosition(value: Long) {
    this.value = value
}

inline fun MutableState<Long>.setThumbPosition(value: Long) {
    this.value = value
}

inline val MutableState<Long>.tapPosition
    get() = this.value

inline val MutableState<Long>.thumbPosition
    get() = this.value

/**
 * Clamps the mapped value before calling onTap, so a tap inside the side padding reports 0 or
 * maxProgress.
 */
private fun calculateProgressAndNotifyVM(
    componentSize: Size,
    additionalHorizontalTouchAreaPx: Float,
    tapPosition: Offset,
    maxProgress: Long,
    timebarViewModel: TimebarViewModel
) = timebarViewModel.onTap(
    calculateTapCoordinatesToProgress(
        componentSize = componentSize,
        additionalHorizontalTouchAreaPx = additionalHorizontalTouchAreaPx,
        tapPosition = tapPosition,
        maxProgress = maxProgress
    ).coerceIn(0L, maxProgress)
)

/**
 * Maps x linearly, so that x at the left padding edge gives 0 and x at width minus padding gives
 * maxProgress. Values outside that range are not clamped, and toLong truncates toward zero.
 * Example: width 1000, padding 20, x 500 and maxProgress 60000 give 480 / 960 * 60000 = 30000.
 */
private fun calculateTapCoordinatesToProgress(
    componentSize: Size,
    additionalHorizontalTouchAreaPx: Float,
    tapPosition: Offset,
    maxProgress: Long,
): Long = ((tapPosition.x - additionalHorizontalTouchAreaPx) /
        (componentSize.width - 2 * additionalHorizontalTouchAreaPx) * maxProgress).toLong()

/**
 * The thumb moves as soon as the pointer goes down, but the view model hears only about a
 * completed tap.
 */
suspend fun PointerInputScope.detectTimebarTaps(
    additionalHorizontalTouchAreaPx: Float,
    maxProgress: Long,
    interactionSource: MutableInteractionSource,
    isDragging: MutableState<Boolean>,
    tapPosition: MutableState<Long>,
    thumbPosition: MutableState<Long>,
    viewModel: TimebarViewModel,
) {
    // onPress suspends in tryAwaitRelease until the pointer lifts or the gesture is cancelled, and
    // emits Release in either case. onTap runs only after a completed tap and clears isDragging
    // after notifying the view model.
    detectTapGestures(
        onPress = {
            isDragging.setIsDragging(true)

            tapPosition.setTapPosition(
                calculateTapCoordinatesToProgress(
                    componentSize = size.toSize(),
                    additionalHorizontalTouchAreaPx = additionalHorizontalTouchAreaPx,
                    tapPosition = it,
                    maxProgress = maxProgress,
                )
            )

            thumbPosition.setThumbPosition(tapPosition.tapPosition.coerceIn(0L, maxProgress))
            val press = PressInteraction.Press(it)
            interactionSource.emit(press)

            tryAwaitRelease()

            interactionSource.emit(PressInteraction.Release(press))
        },
        onTap = { coordinate ->
            calculateProgressAndNotifyVM(
                componentSize = size.toSize(),
                additionalHorizontalTouchAreaPx = additionalHorizontalTouchAreaPx,
                tapPosition = coordinate,
                maxProgress = maxProgress,
                timebarViewModel = viewModel,
            )
            isDragging.setIsDragging(false)
        },
    )
}

/**
 * currentProgress is the value passed when detection starts, so a cancelled drag restores the
 * thumb to that value, not to any later progress.
 */
suspend fun PointerInputScope.detectTimebarDrags(
    additionalHorizontalTouchAreaPx: Float,
    maxProgress: Long,
    isDragging: MutableState<Boolean>,
    tapPosition: MutableState<Long>,
    thumbPosition: MutableState<Long>,
    interactionSource: MutableInteractionSource,
    viewModel: TimebarViewModel,
    currentProgress: Long,
) {
    // Holds the Start of the current drag so that Stop or Cancel can be paired with it. It is
    // replaced on each drag start.
    var start: DragInteraction.Start? = null
    // These callbacks are not suspending, so events go out through tryEmit rather than emit. A
    // drag start places the thumb under the finger, each move shifts it by the delta, and only the
    // drag end seeks.
    detectHorizontalDragGestures(
        onDragStart = {
            isDragging.setIsDragging(true)

            tapPosition.setTapPosition(
                calculateTapCoordinatesToProgress(
                    componentSize = size.toSize(),
                    additionalHorizontalTouchAreaPx = additionalHorizontalTouchAreaPx,
                    tapPosition = it,
                    maxProgress = maxProgress,
                )
            )

            thumbPosition.setThumbPosition(tapPosition.tapPosition.coerceIn(0L, maxProgress))

            start = DragInteraction.Start()
            interactionSource.tryEmit(start!!)
        },
        onDragEnd = {
            viewModel.onSeekTo(thumbPosition.thumbPosition)
            isDragging.setIsDragging(false)

            interactionSource.tryEmit(DragEnd())
            if (start != null) {
                // Stop is emitted after the DragEnd event, and onSeekTo has already received the
                // final thumb position.
                interactionSource.tryEmit(DragInteraction.Stop(start!!))
            }
        },
        onDragCancel = {
            thumbPosition.setThumbPosition(currentProgress)
            isDragging.setIsDragging(false)
            if (start != null) {
                // A cancel reports Cancel for the stored Start and never calls the view model.
                interactionSource.tryEmit(DragInteraction.Cancel(start!!))
            }
        },
        onHorizontalDrag = { change: PointerInputChange, delta: Float ->
            interactionSource.tryEmit(HorizontalDrag())
            // Converts the current progress back to a pixel position and shifts it by the drag delta
            tapPosition.setTapPosition(
                calculateTapCoordinatesToProgress(
                    componentSize = size.toSize(),
                    additionalHorizontalTouchAreaPx = additionalHorizontalTouchAreaPx,
                    tapPosition = Offset(
                        tapPosition.tapPosition.toFloat() / maxProgress * (size.width - 2 * additionalHorizontalTouchAreaPx) + additionalHorizontalTouchAreaPx + delta,
                        0f
                    ),
                    maxProgress = maxProgress,
                )
            )

            thumbPosition.setThumbPosition(tapPosition.tapPosition.coerceIn(0L, maxProgress))
        },
    )
}

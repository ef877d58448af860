package ru.renritec.player.ui.rewind.renritec

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

/**
 * Press handling of the left rewind zone: when the finger lifts (or the gesture is cancelled)
 * after a long press, the long press ends and [onLongPressReleased] gets the press point.
 */
@Suppress("FunctionName")
internal fun RenritecRewindLeftPress(
    isLongPressInProgress: Ref.BooleanRef,
    onLongPressReleased: (Offset) -> Unit,
): suspend PressGestureScope.(Offset) -> Unit = rewindPress(isLongPressInProgress, onLongPressReleased)

/** The same for the right rewind zone. */
@Suppress("FunctionName")
internal fun RenritecRewindRightPress(
    isLongPressInProgress: Ref.BooleanRef,
    onLongPressReleased: (Offset) -> Unit,
): suspend PressGestureScope.(Offset) -> Unit = rewindPress(isLongPressInProgress, onLongPressReleased)

private fun rewindPress(
    isLongPressInProgress: Ref.BooleanRef,
    onLongPressReleased: (Offset) -> Unit,
): suspend PressGestureScope.(Offset) -> Unit = { offset ->
    tryAwaitRelease()
    if (isLongPressInProgress.element) {
        isLongPressInProgress.element = false
        onLongPressReleased(offset)
    }
}

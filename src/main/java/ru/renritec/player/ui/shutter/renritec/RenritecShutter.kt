/*
 * Forwards single and double taps to listeners held in State, reading each State's value once when
 * detectRenritecShutterTaps is called, so later State changes are not seen.
 */
package ru.renritec.player.ui.shutter.renritec

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

fun renritecShutterSingleTapListener(state: State<((Offset) -> Unit)?>): ((Offset) -> Unit)? {
    return state.value
}

fun renritecShutterDoubleTapListener(state: State<((Offset) -> Unit)?>): ((Offset) -> Unit)? {
    return state.value
}

internal suspend fun PointerInputScope.detectRenritecShutterTaps(
    onSingleTap: State<((Offset) -> Unit)?>,
    onDoubleTap: State<((Offset) -> Unit)?>
) {
        // With a null onDoubleTap, detectTapGestures reports single taps without waiting for a
        // second tap.
        detectTapGestures(
            onTap = renritecShutterSingleTapListener(onSingleTap),
            onDoubleTap = renritecShutterDoubleTapListener(onDoubleTap),
        )
}

/*
 * Wires Compose tap detection on the shutter to listeners held in State objects. Each listener is
 * read from its State once, when detectShutterTaps is called, so a later change to a State does
 * not reach the running detector.
 */
package ru.renritec.player.ui.shutter.common.composable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

fun shutterSingleTapListener(state: State<((Offset) -> Unit)?>): ((Offset) -> Unit)? {
    return state.value
}

fun shutterDoubleTapListener(state: State<((Offset) -> Unit)?>): ((Offset) -> Unit)? {
    return state.value
}

/**
 * Detects single and double taps on the shutter and forwards them to the current listeners.
 */
internal suspend fun PointerInputScope.detectShutterTaps(
    onSingleTap: State<((Offset) -> Unit)?>,
    onDoubleTap: State<((Offset) -> Unit)?>
) {
        // A null double-tap listener lets detectTapGestures report a single tap without waiting
        // for a possible second tap.
        detectTapGestures(
            onTap = shutterSingleTapListener(onSingleTap),
            onDoubleTap = shutterDoubleTapListener(onDoubleTap),
        )
}

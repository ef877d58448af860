/*
 * Detects taps, double taps and long presses on the modified element, and sends each tap or double
 * tap to a left or right callback by comparing its x position with half of the last measured
 * width. onSizeChanged writes that width into remembered state, and the pointerInput block reads
 * it when each gesture arrives. A local flag links onLongPress to the press handler, so that a
 * release is reported only for a press that became a long press.
 */
package ru.renritec.player.ui.gestures.common.tap

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

@Composable
fun Modifier.playerSurfaceTapGesturesTouchContainer(
    onSingleTapLeft: (Offset) -> Unit,
    onSingleTapRight: (Offset) -> Unit,
    onDoubleTapLeft: (Offset) -> Unit,
    onDoubleTapRight: (Offset) -> Unit,
    onLongPress: (Offset) -> Unit,
    onLongPressReleased: (Offset) -> Unit,
): Modifier {
    // Until the first measurement the width is 0, so the range is 0f..0f: only a tap at exactly x
    // = 0 goes left and every other tap goes right.
    var size by remember { mutableStateOf(IntSize.Zero) }
    // Set when a long press fires, then cleared by onPress once tryAwaitRelease returns, which
    // happens on release or on cancellation.
    var isLongPressInProgress = false
    return onSizeChanged { size = it }
        .pointerInput(Unit) {
            /**
             * Тап делится на левую или правую сторону контейнера, и к нему применяется действие этой стороны.
             * Если тап пришелся ровно на середину, то применяется действие левой стороны
             */
            detectTapGestures(
                onDoubleTap = {
                    if ((0f..(size.width.toFloat() / 2)).contains(it.x)) {
                        // With width 1080, a tap at x in 0..540 goes left, including 540 itself; x
                        // = 541 and any negative x go right.
                        onDoubleTapLeft(it)
                    } else {
                        onDoubleTapRight(it)
                    }
                },
                onLongPress = {
                    isLongPressInProgress = true
                    onLongPress(it)
                },
                onPress = {
                    tryAwaitRelease()
                    if (isLongPressInProgress) {
                        isLongPressInProgress = false
                        // Clearing the flag first means that a later short press does not report a
                        // long-press release.
                        onLongPressReleased(it)
                    }
                },
                onTap = {
                    if ((0f..(size.width.toFloat() / 2)).contains(it.x)) {
                        onSingleTapLeft(it)
                    } else {
                        onSingleTapRight(it)
                    }
                }
            )
        }
}

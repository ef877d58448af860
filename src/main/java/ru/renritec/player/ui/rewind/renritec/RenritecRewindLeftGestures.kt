/*
 * Installs tap, double-tap, long-press and press detection for the left rewind zone, setting a
 * shared flag on long press that the press handler also receives.
 */
package ru.renritec.player.ui.rewind.renritec

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

internal class RenritecRewindLeftGestures(
    private val onSingleTapLeft: State<(Offset) -> Unit>,
    private val onDoubleTapLeft: State<(Offset) -> Unit>,
    private val isLongPressInProgress: Ref.BooleanRef,
    private val onLongPress: (Offset) -> Unit,
    private val onLongPressReleased: (Offset) -> Unit,
) {
    /**
     * Tap callbacks are read from their states once, when detection starts, so later state changes
     * take effect only when invoke is called again.
     */
    suspend operator fun invoke(pointerInputScope: PointerInputScope) = pointerInputScope.detectTapGestures(
        onTap = onSingleTapLeft.readSingleTapLeft(),
        onDoubleTap = onDoubleTapLeft.readDoubleTapLeft(),
        onLongPress = {
            isLongPressInProgress.element = true
            onLongPress(it)
        },
        onPress = RenritecRewindLeftPress(isLongPressInProgress, onLongPressReleased)
    )
}

/*
 * Mirrors the left-zone gesture setup for the right rewind zone, with its own tap callbacks, the
 * same long-press flag handling and a right-zone press handler.
 */
package ru.renritec.player.ui.rewind.renritec

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

internal class RenritecRewindRightGestures(
    private val onSingleTapRight: State<(Offset) -> Unit>,
    private val onDoubleTapRight: State<(Offset) -> Unit>,
    private val isLongPressInProgress: Ref.BooleanRef,
    private val onLongPress: (Offset) -> Unit,
    private val onLongPressReleased: (Offset) -> Unit,
) {
    /**
     * Tap callbacks are captured from their states when detection starts, and the flag is set
     * before onLongPress runs, so that callback already sees it as true.
     */
    suspend operator fun invoke(pointerInputScope: PointerInputScope) = pointerInputScope.detectTapGestures(
        onTap = onSingleTapRight.readSingleTapRight(),
        onDoubleTap = onDoubleTapRight.readDoubleTapRight(),
        onLongPress = {
            isLongPressInProgress.element = true
            onLongPress(it)
        },
        onPress = RenritecRewindRightPress(isLongPressInProgress, onLongPressReleased)
    )
}

package ru.renritec.uikit.view.swipe

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChanged
import kotlin.jvm.internal.Ref

/**
 * Applies all updates to the [selectedPointerId] before events propagated to children.
 *
 * Save new pointer id on new tap (if there is no previous one), clear the pointer id after a finger release
 * Consumes position changes of other pointers while one is selected
 */
internal suspend fun AwaitPointerEventScope.trackSelectedPointer(selectedPointerId: Ref.ObjectRef<Long?>) {
    // Never returns on its own; it ends only when the enclosing coroutine is cancelled.
    while (true) {
        // The Initial pass runs before children, so they receive events with the selection already
        // updated and other pointers' moves already consumed.
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        event.changes.forEach { pointerInputChange ->
            when {
                // When several pointers are pressed in one event, the first in list order is
                // selected and the rest fall through to the consume branch.
                pointerInputChange.pressed && selectedPointerId.element == null -> {
                    // New pointer has touched the screen, save it as selected
                    selectedPointerId.element = pointerInputChange.id.value
                }
                !pointerInputChange.pressed && selectedPointerId.element == pointerInputChange.id.value -> {
                    // Selected pointer is up
                    selectedPointerId.element = null
                }
                pointerInputChange.id.value != selectedPointerId.element &&
                    selectedPointerId.element != null &&
                    pointerInputChange.positionChanged() -> {
                    // Consume all updates of unselected pointers if another one is selected
                    pointerInputChange.consume()
                }
            }
        }
    }
}

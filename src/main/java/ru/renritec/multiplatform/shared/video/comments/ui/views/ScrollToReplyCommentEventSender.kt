package ru.renritec.multiplatform.shared.video.comments.ui.views

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Carries the list index of a reply to scroll to.
 */
class ScrollToReplyCommentEventSender {
    private val events = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    fun send(index: Int) {
        events.tryEmit(index)
    }

    suspend fun subscribe(onEvent: suspend (Int) -> Unit) {
        events.collect { onEvent(it) }
    }
}

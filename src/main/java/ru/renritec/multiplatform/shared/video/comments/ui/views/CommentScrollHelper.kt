/*
 * Scrolls a lazy list to an item index, then emits that index on a flow for anyone watching
 * scrolls.
 */
package ru.renritec.multiplatform.shared.video.comments.ui.views

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class CommentScrollHelper(private val listState: LazyListState) : CommentLazyListScrollHelper {
    /**
     * With no replay, late collectors miss earlier scrolls; the one buffer slot lets an emit pass
     * without waiting for a collector.
     */
    private val scrolledEvents = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    override fun observeOnScrolledEvent(): Flow<Int> = scrolledEvents

    /**
     * The key defaults to null (declared so in CommentLazyListScrollHelper): then nothing scrolls.
     */
    override suspend fun scrollTo(key: Int?) {
        key ?: return
        listState.animateScrollToItem(key)
        scrolledEvents.emit(key)
    }
}

package ru.renritec.multiplatform.shared.video.comments.ui.views

import kotlinx.coroutines.flow.Flow

/**
 * Scrolls a comment list to an index and tells the rows which index it scrolled to.
 */
interface CommentLazyListScrollHelper {
    fun observeOnScrolledEvent(): Flow<Int>

    suspend fun scrollTo(key: Int? = null)
}

package ru.renritec.multiplatform.shared.video.comments.ui.views

internal class CommentScrollHelper : CommentLazyListScrollHelper {
    
    /**
     * The key defaults to null, so callers may pass no item.
     */
    suspend fun scrollTo(key: Int? = null) {
        throw NullPointerException()
    }
}

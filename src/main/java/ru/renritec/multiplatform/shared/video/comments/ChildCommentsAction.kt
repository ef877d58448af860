package ru.renritec.multiplatform.shared.video.comments

import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * Members implement CommentsAction, not this interface, so handlers match them as CommentsAction;
 * this interface only groups them by name.
 */
sealed interface ChildCommentsAction {
    /** начать загрузку дочерних комментариев */
    object Loading : CommentsAction

    /** Показать загруженные дочерние комментарии*/
    data class ShowLoadedComments(
        val nextPageUrl: String?,
        val comments: List<CommentItem>
    ) : CommentsAction

    /** Открыть экран дочерних комментариев */
    data class OpenReplies(val parentComment: CommentItem.ParentComment) : CommentsAction

    /** Установить счетчик дочерних комментариев*/
    data class SetRepliesCount(
        val parentComment: CommentItem.ParentComment, val repliesCount: Long
    ) : CommentsAction

    /** Прокрутить к комментарию*/
    data class ScrollToComment(val commentId: String) : CommentsAction
}

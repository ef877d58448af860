package ru.renritec.multiplatform.shared.video.comments

import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * Members implement CommentsAction; this interface only groups the parent comments' actions by name.
 */
sealed interface ParentCommentsAction {
    /** начать загрузку комментариев */
    object Loading : CommentsAction

    /** Установить общее количество комментариев */
    data class SetCommentsCount(val commentsCount: Long) : CommentsAction

    /** Показать загруженную страницу комментариев */
    data class ShowLoadedComments(
        val nextPageUrl: String?,
        val comments: List<CommentItem>,
    ) : CommentsAction

    /** Показать уведомление */
    data class ShowNotification(val message: String) : CommentsAction

    /** Прокрутить к комментарию */
    data class ScrollToComment(val commentId: String) : CommentsAction

    /** Загрузка не удалась */
    data class LoadingFailed(val message: String) : CommentsAction
}

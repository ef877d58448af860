package ru.renritec.multiplatform.shared.video.comments

import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * Members implement CommentsAction; this interface only groups the comment input's results by name.
 */
sealed interface CommentSendingAction {
    /** Текст строки ввода */
    data class SetCommentText(val text: String) : CommentsAction

    object RemoveCommentSticker : CommentsAction

    /** Комментарий отправляется */
    object SendingComment : CommentsAction

    object CommentSendFailed : CommentsAction

    data class UpdateEditedComment(val comment: CommentItem, val text: String) : CommentsAction

    data class ParentCommentSent(val commentsCount: Long, val comment: CommentItem) : CommentsAction

    data class ReplyCommentSent(val comment: CommentItem) : CommentsAction

    /** Ошибка отправки: текст ошибки, статус проверки и текст, который остаётся в строке ввода */
    data class Error(val message: String, val validationStatus: Int?, val text: String) : CommentsAction
}

/** Открыть строку ввода в этом состоянии */
data class OpenInputAction(val inputState: CommentsScreenState.InputState) : CommentsAction

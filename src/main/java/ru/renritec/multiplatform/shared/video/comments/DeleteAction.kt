package ru.renritec.multiplatform.shared.video.comments

import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * Экшн удаления комментария
 */
class DeleteAction {
    /**
     * Успешное удаление
     * @param comment комментарий для удаления из стейта
     */
    data class Delete(val comment: CommentItem) : CommentsAction

    /**
     * Ошибка удаления
     * @param errorText текст ошибки
     * @param comment комментарий для восстановления в стейте
     */
    data class Error(val errorText: String, val status: Int?, val comment: CommentItem): CommentsAction

    /**
     * обновление количества комментариев на видео
     * @param commentsCount новое кол-во комментариев
     */
    data class UpdateVideoComments(val commentsCount: Long): CommentsAction
}

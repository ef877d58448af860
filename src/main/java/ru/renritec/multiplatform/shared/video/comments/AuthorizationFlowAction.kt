package ru.renritec.multiplatform.shared.video.comments

/**
 * Members implement CommentsAction, not this interface, which only groups them under one name.
 */
sealed interface AuthorizationFlowAction {
    /** Запустить отложенное CommentsAction */
    object RunPendingAction : CommentsAction

    object OpenPlayerScreen : CommentsAction

    /** открыть экран авторизации */
    object OpenAuth : CommentsAction

    /** Обновить список комментариев */
    object RefreshCommentsList : CommentsAction

    /** Очистить строку ввода */
    object ClearInput : CommentsAction

    /** Отложить действие до входа (null: сбросить) */
    data class SetPendingAction(val action: CommentsAction?) : CommentsAction

    /** Аватар пользователя для строки ввода */
    data class UpdateUserAvatar(val avatarUrl: String?) : CommentsAction
}

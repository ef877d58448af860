package ru.renritec.multiplatform.shared.video.comments

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import ru.renritec.multiplatform.core.mvicore.State
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * Класс состояния экрана комментариев
 * @param isAuthor признак того что это канал текущего юзера
 * @param videoId id ролика
 * @param publicationTs время публикации
 * @param isLoading признак процесса своей загрузки
 */
data class CommentsScreenState(
    val isAuthor: Boolean = false,
    val videoAuthorId: Long? = null,
    val videoId: String = "",
    val publicationTs: String? = null,
    val isLoading: Boolean = true,
    val isCommentSending: Boolean = false,
    val isReactionSending: Boolean = false,
    val isNeedOpenCommentsScreenAfterAuthFlow: Boolean = false,
    val parentCommentsState: ParentCommentsState = ParentCommentsState(),
    val repliesState: RepliesState? = null,
    val inputState: InputState = InputState(),
    val pendingAction: CommentsAction? = null,
    val isOpened: Boolean = false,
) : State {
    /**
     * признак открытия дочерних комментариев
     */
    val isRepliesOpened: Boolean
        get() = repliesState != null

    /**
     * класс состояния для родительских комментариев
     * @param commentsCount общее количество комментариев
     * @param commentsCountTitle заголовок комментариев
     * @param pinnedComment комментарий, вынесенный в закреп
     * @param nextPageUrl next для загрузки дальше
     * @param comments родительские комментарии
     */
    data class ParentCommentsState(
        val commentsCount: Long = 0,
        val commentsCountTitle: String = "",
        val pinnedComment: CommentItem? = null,
        val nextPageUrl: String? = null,
        val comments: ImmutableList<CommentItem> = persistentListOf(),
    ) {
        /**
         * Built once when the object is created, and again on every copy(). Declared in the body,
         * it stays out of equals, hashCode and the copy() parameters.
         */
        val commentsWithPinnedComment = run {
            // The pinned comment goes first, ahead of the regular list.
            val list = comments.toMutableList().apply { pinnedComment?.let { add(0, it) } }
            // distinctBy keeps the first item with each id, so if the pinned comment also appears
            // in comments, the copy at the top stays and the later one is dropped. For example,
            // ids [5, 7, 9] with pinned 7 give [7, 5, 9]. With no pinned comment, the list passes
            // through with only duplicate ids removed.
            list.distinctBy { it.id }
        }.toImmutableList()
    }

    /**
     * класс состояния для ответов(дочерних комментариев)
     */
    class RepliesState

    /**
     * class, представляющий состояние ввода новых комментариев
     * @param text - текст ввода
     * @param placeholderText - текст-подсказка поля ввода
     * @param avatarUrl - ссылка на аватарку
     * @param messageLengthLimit - допустимый лимит на длину сообщения
     * @param messageLength - длина сообщения
     * @param isSendButtonEnabled - признак доступности кнопки отправки
     * @param targetComment - комментарий, на который пользователь будет отвечать (целевой)
     * @param editComment - комментарий, на который пользователь будет редактировать
     * @param withMention - признак упоминания
     * @param mentionText - текст упоминания
     * @param isExternalInputOpened - признак внешнего открытия ввода (перенесено упоминание или ответ)
     */
    data class InputState(
        val text: String = "",
        val placeholderText: String = "",
        val avatarUrl: String? = null,
        val messageLengthLimit: Int = 6000,
        val messageLength: Int = 0,
        val isSendButtonEnabled: Boolean = false,
        val targetComment: CommentItem? = null,
        val editComment: CommentItem? = null,
        val withMention: Boolean = false,
        val mentionText: String = "",
        val isExternalInputOpened: Boolean = false,
        val isNeedShowToolTip: Boolean = false,
        val isBlocked: Boolean = false,
    ) {
        /**
         * An empty companion still lets extension functions be declared on InputState.Companion.
         */
        companion object
    }

}

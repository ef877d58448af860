package ru.renritec.multiplatform.shared.video.comments

import ru.renritec.multiplatform.core.mvicore.Action
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * Actions nested in AuthorizationFlowAction and ChildCommentsAction also implement this interface.
 */
sealed interface CommentsAction : Action {
    /** Open comments input*/
    class OpenInput(val inputState: CommentsScreenState.InputState) : CommentsAction {
        enum class OpenInputSource {
            InputField,
            Submenu,
            ReplyButton
        }
    }

    data class PinComment(var comment: CommentItem) : CommentsAction

    /**
     * A class with no fields rather than an object, so two separate instances never compare equal.
     */
    class UnpinComment : CommentsAction

    /** Open submenu. */
    class OpenSubmenu : CommentsAction

    data class DeleteComment(var comment: CommentItem) : CommentsAction

    /** Like or dislike [comment]; the reaction it already has is taken off. */
    data class SetReaction(val comment: CommentItem, val reaction: CommentItem.ReactionState) : CommentsAction

    /** The comment after a reaction request, or [errorText] when it failed. */
    data class UpdateReaction(val comment: CommentItem, val errorText: String? = null) : CommentsAction

    object CloseTimeCodeTooltip : CommentsAction

    object SendComment : CommentsAction

    object SendChildComment : CommentsAction

    object EditComment : CommentsAction

    object CancelReplyComment : CommentsAction

    object CancelEditComment : CommentsAction

    object RemoveCommentSticker : CommentsAction

    /** Упоминание: «@» в строке ввода */
    object AtClick : CommentsAction

    object OpenMentionsPopUp : CommentsAction

    data class OnSearchTextChanged(val text: String) : CommentsAction
}

/*
 * Turns reaction taps on a comment into repository calls and reports each outcome as an
 * UpdateReaction action. invoke picks the path. Any action that is not SetReaction gives null.
 * Choosing the comment's current reaction again goes to removeReaction. Any other choice goes to
 * setReaction. Both paths return UpdateReaction. On success it holds a copy of the comment with
 * the new reaction state. On failure it holds the unchanged comment together with a resolved error
 * message.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import kotlinx.coroutines.coroutineScope
import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.data.CommentsRepository
import ru.renritec.multiplatform.shared.video.comments.data.models.request.AddReactionRequest
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

internal class ReactionMiddleware(
    private val errorMessageResolver: NetworkErrorMessageResolver,
    private val commentsRepository: CommentsRepository,
) : Middleware<CommentsScreenState, CommentsAction> {

    // Pressing the reaction the comment already has takes it off.
    override suspend fun invoke(
        action: CommentsAction,
        stateProvider: () -> CommentsScreenState,
        dispatch: (CommentsAction) -> Unit,
    ): CommentsAction? = when {
        // Only SetReaction is handled here; every other action returns null.
        action !is CommentsAction.SetReaction -> null
        // This compares the comment's stored reactionState with the requested reaction, so a
        // repeated like or dislike removes it.
        action.comment.reactionState == action.reaction -> removeReaction(action.comment)
        else -> setReaction(stateProvider(), action, dispatch)
    }

    suspend fun setReaction(
        state: CommentsScreenState,
        action: CommentsAction,
        dispatch: (CommentsAction) -> Unit
    ): CommentsAction {
        // The caller must pass a SetReaction; any other action makes this cast throw
        // ClassCastException.
        val (comment, reaction) = action as CommentsAction.SetReaction
        // Every reaction for which isLiked() is false is sent as DISLIKE.
        val request = if (reaction.isLiked()) AddReactionRequest.Reaction.LIKE else AddReactionRequest.Reaction.DISLIKE
        // On failure the original comment is kept, so its reaction state stays as it was and only
        // the error message is added.
        return commentsRepository.setReaction(comment.id, request).fold(
            onSuccess = { CommentsAction.UpdateReaction(comment.copyComment(reactionState = reaction)) },
            onFailure = { CommentsAction.UpdateReaction(comment, getSetReactionError(it)) },
        )
    }
    
    suspend fun removeReaction(comment: CommentItem): CommentsAction =
        commentsRepository.removeReaction(comment.id).fold(
            onSuccess = { CommentsAction.UpdateReaction(comment.copyComment(reactionState = CommentItem.ReactionState.NONE)) },
            onFailure = { CommentsAction.UpdateReaction(comment, getRemoveReactionError(it)) },
        )
    
    // Resolves the user-facing message from the cause of a failed reaction request
    private suspend fun getSetReactionError(error: Throwable): String {
        // The message comes from the throwable's cause, not from the throwable itself.
        val errorMessage = coroutineScope { errorMessageResolver.resolve(error.cause) }
        return errorMessage
    }
    
    private suspend fun getRemoveReactionError(error: Throwable): String {
        val errorMessage = coroutineScope { errorMessageResolver.resolve(error.cause) }
        return errorMessage
    }
}

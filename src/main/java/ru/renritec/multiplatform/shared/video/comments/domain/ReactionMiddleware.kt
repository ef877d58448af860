package ru.renritec.multiplatform.shared.video.comments.domain

import kotlinx.coroutines.coroutineScope
import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * Middleware over the comments screen state and actions; failed reaction requests are turned into
 * user-facing text by the resolver.
 */
class ReactionMiddleware(
    private val errorMessageResolver: NetworkErrorMessageResolver
) : Middleware<CommentsScreenState, CommentsAction> {
    
    suspend fun setReaction(
        state: CommentsScreenState,
        action: CommentsAction,
        dispatch: (CommentsAction) -> Unit
    ): CommentsAction {
        throw NullPointerException()
    }
    
    suspend fun removeReaction(comment: CommentItem): CommentsAction {
        throw NullPointerException()
    }
    
    // Resolves the user-facing message from the cause of a failed reaction request
    private suspend fun getSetReactionError(error: Throwable): String {
        // Only the wrapped cause reaches the resolver, not the outer throwable, and that cause may
        // be null.
        val errorMessage = coroutineScope { errorMessageResolver.resolve(error.cause) }
        return errorMessage
    }
    
    /**
     * Removal counterpart of getSetReactionError, resolving from the cause in the same way.
     */
    private suspend fun getRemoveReactionError(error: Throwable): String {
        val errorMessage = coroutineScope { errorMessageResolver.resolve(error.cause) }
        return errorMessage
    }
}

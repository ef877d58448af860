/*
 * Reacts to opening a comment's replies by calling loadChildComments with the current state, the
 * parent comment and dispatch. Every other action is ignored.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.video.comments.ChildCommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.data.CommentsRepository

/**
 * Loads the replies of a parent comment. Results go to the reducers through dispatch.
 */
internal class ChildCommentsMiddleware(
    internal val commentsRepository: CommentsRepository,
    internal val resourcesProvider: ResourcesProvider,
    internal val errorMessageResolver: NetworkErrorMessageResolver,
) : Middleware<CommentsScreenState, CommentsAction> {
    override suspend fun invoke(
        action: CommentsAction,
        stateProvider: () -> CommentsScreenState,
        dispatch: (CommentsAction) -> Unit,
    ): CommentsAction? {
        // The state is read once, when the action arrives, and that value is what
        // loadChildComments receives.
        when (action) {
            is ChildCommentsAction.OpenReplies -> loadChildComments(stateProvider(), action.parentComment, dispatch)
            else -> Unit
        }
        // Returns null for every action, the handled one included.
        return null
    }
}

/*
 * Turns the refresh action into a first-page load through loadFirstPage. No other action does
 * anything here, and invoke returns null every time.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.video.comments.AuthorizationFlowAction
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.data.CommentsRepository

/**
 * Loads the video's parent comments: the first page when the list is refreshed. Results go to the reducers through dispatch.
 */
internal class ParentCommentsMiddleware(
    internal val commentsRepository: CommentsRepository,
    internal val resourcesProvider: ResourcesProvider,
    internal val errorMessageResolver: NetworkErrorMessageResolver,
) : Middleware<CommentsScreenState, CommentsAction> {
    override suspend fun invoke(
        action: CommentsAction,
        stateProvider: () -> CommentsScreenState,
        dispatch: (CommentsAction) -> Unit,
    ): CommentsAction? {
        when (action) {
            // The action is matched by equality, not by type. The third argument is true only when
            // the state holds a pendingAction; for example, a state with pendingAction set gives
            // loadFirstPage(dispatch, videoId, true).
            AuthorizationFlowAction.RefreshCommentsList -> stateProvider().let { loadFirstPage(dispatch, it.videoId, it.pendingAction != null) }
            else -> Unit
        }
        return null
    }
}

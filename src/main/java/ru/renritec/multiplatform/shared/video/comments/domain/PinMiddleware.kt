/*
 * Routes PinComment to pinComment and UnpinComment to unpinComment, each given the current state
 * and dispatch. Other actions are ignored, and invoke returns null.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState
import ru.renritec.multiplatform.shared.video.comments.data.CommentsRepository

/**
 * Pins and unpins a comment of the video. Results go to the reducers through dispatch.
 */
internal class PinMiddleware(
    internal val commentsRepository: CommentsRepository,
    internal val resourcesProvider: ResourcesProvider,
    internal val errorMessageResolver: NetworkErrorMessageResolver,
) : Middleware<CommentsScreenState, CommentsAction> {
    override suspend fun invoke(
        action: CommentsAction,
        stateProvider: () -> CommentsScreenState,
        dispatch: (CommentsAction) -> Unit,
    ): CommentsAction? {
        // The two helpers take their arguments in different orders: pinComment(state, action,
        // dispatch) and unpinComment(state, dispatch, action). Mind the order when editing either
        // call.
        when (action) {
            is CommentsAction.PinComment -> pinComment(stateProvider(), action, dispatch)
            is CommentsAction.UnpinComment -> unpinComment(stateProvider(), dispatch, action)
            else -> Unit
        }
        return null
    }
}

/*
 * On the first action it sees, starts one coroutine that collects two AuthorizationManager flows.
 * Each sign-in change and each user value is passed on with dispatch. Every later call returns
 * null without further work.
 */
package ru.renritec.multiplatform.shared.video.comments.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.comments.CommentsAction
import ru.renritec.multiplatform.shared.video.comments.CommentsScreenState

/**
 * From the first action on, follows the sign-in (changes after the current state) and the user's avatar, until the
 * coroutine that runs the middlewares (the store's) is cancelled.
 */
internal class CommentsAuthFlowMiddleware(
    private val authorizationManager: AuthorizationManager,
) : Middleware<CommentsScreenState, CommentsAction> {

    /**
     * This is the middleware's own scope on Dispatchers.IO. The launch below supplies the caller's
     * job as parent, so cancellation follows that job rather than this scope.
     */
    private val middlewareScope = CoroutineScope(Dispatchers.IO)
    /**
     * Set once and never cleared, so the collectors start at most once per instance, even after
     * their parent job is cancelled.
     */
    private var observing: Job? = null

    override suspend fun invoke(
        action: CommentsAction,
        stateProvider: () -> CommentsScreenState,
        dispatch: (CommentsAction) -> Unit,
    ): CommentsAction? {
        if (observing == null) {
            observing = middlewareScope.launch(currentCoroutineContext().job) {
                authorizationManager.authorizationState.drop(1)
                    .onEach { observeOnAuthorizationChanges(it, dispatch, stateProvider) }
                    .launchIn(this)
                // This flow has no drop, so the first value it emits is passed on as well.
                authorizationManager.authorizedUser
                    .onEach { observeOnUserAvatarChanges(it, dispatch) }
                    .launchIn(this)
            }
        }
        return null
    }
}

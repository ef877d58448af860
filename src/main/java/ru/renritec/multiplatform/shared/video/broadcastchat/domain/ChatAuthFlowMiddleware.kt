/*
 * Ties the broadcast chat to the sign-in state. The middleware subscribes to the authorized user
 * on Initialize, dispatches avatar updates while that subscription runs, and cancels it on
 * Release. Both awaitLogin helpers suspend until authorizationState reports Authorized. The second
 * helper then replays a SendMessageClick through the middleware it is given.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.ChatAuthFlowAction

/**
 * Keeps the input's avatar in step with the signed-in user from initialization until Release.
 */
internal class ChatAuthFlowMiddleware(
    private val authorizationManager: AuthorizationManager,
) : Middleware<BroadcastChatState, BroadcastChatAction> {

    /**
     * Release cancels only this scope's children, so the scope itself stays usable for the next
     * Initialize.
     */
    private val middlewareScope = CoroutineScope(Dispatchers.IO)

    override suspend fun invoke(
        action: BroadcastChatAction,
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit,
    ): BroadcastChatAction? {
        when (action) {
            is BroadcastChatAction.Release -> middlewareScope.coroutineContext.cancelChildren()
            is BroadcastChatAction.Initialize -> authorizationManager.authorizedUser
                .onEach { user -> dispatch(ChatAuthFlowAction.UpdateUserAvatar(user?.avatarUrl)) }
                .launchIn(middlewareScope)
            else -> Unit
        }
        // Always returns null, so no action reaches the reducers from here; updates arrive only
        // through dispatch.
        return null
    }
}

/**
 * Suspends until the user is signed in.
 */
internal suspend fun AuthorizationManager.awaitLogin() {
    // first suspends until an Authorized state arrives, then stops collecting.
    authorizationState.first { it is AuthorizationState.Authorized }
}

/**
 * Waits for the sign-in, then sends the message the user asked to send before it.
 */
internal suspend fun awaitLogin(
    authorizationManager: AuthorizationManager,
    stateProvider: () -> BroadcastChatState,
    middleware: Middleware<BroadcastChatState, BroadcastChatAction>,
    dispatch: (BroadcastChatAction) -> Unit,
) {
    authorizationManager.awaitLogin()
    // If the middleware returns an action, that action is dispatched as the click's result; a null
    // return dispatches nothing.
    middleware.invoke(BroadcastChatAction.SendMessageClick, stateProvider, dispatch)?.let(dispatch)
}

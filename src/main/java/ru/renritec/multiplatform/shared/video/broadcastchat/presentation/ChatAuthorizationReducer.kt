/*
 * Reduces the three sign-in related actions. A guest's pending send or submenu choice is stored in
 * the screen state, and an OpenAuthorization effect names which flow asked. Avatar updates set the
 * input's avatar only if the user is logged in at reduce time. Any other action yields null to
 * null, leaving the state unchanged.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation

import ru.renritec.multiplatform.core.mvicore.Reducer
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatEffect
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatEffect.AuthScreenSource
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.ChatAuthFlowAction
import ru.renritec.multiplatform.shared.video.broadcastchat.MessageSendingAction
import ru.renritec.multiplatform.shared.video.broadcastchat.SubmenuAction

/**
 * Opens the sign-in for a guest's message or complaint and keeps what waits for it.
 */
internal class ChatAuthorizationReducer(
    private val authorizationManager: AuthorizationManager,
) : Reducer<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect> {
    override fun reduce(
        state: BroadcastChatState,
        action: BroadcastChatAction,
    ): Pair<BroadcastChatState?, BroadcastChatEffect?> {
        val screen = state.chatScreenState
        // For example, an UpdateUserAvatar with a url while isLoggedIn() is false stores null, so
        // an avatar from an earlier sign-in is cleared.
        return when (action) {
            // isPendingSendMessage stays true until SendingMessage in ChatMessageInputReducer
            // clears it.
            MessageSendingAction.AwaitLoginForSendMessage ->
                state.withScreen(screen.copy(isPendingSendMessage = true)) to
                    BroadcastChatEffect.OpenAuthorization(AuthScreenSource.STREAM_CHAT_MESSAGE)
            is SubmenuAction.AwaitLoginForSubmenuAction ->
                state.withScreen(screen.copy(pendingSubmenuAction = action.submenuItem)) to
                    BroadcastChatEffect.OpenAuthorization(AuthScreenSource.STREAM_CHAT_COMPLAIN)
            is ChatAuthFlowAction.UpdateUserAvatar -> state.withScreen(
                screen.copy(
                    inputState = screen.inputState.copy(
                        avatarUrl = action.avatarUrl.takeIf { authorizationManager.isLoggedIn() },
                    ),
                )
            ) to null
            else -> null to null
        }
    }
}

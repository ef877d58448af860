/*
 * Middleware for a broadcast chat that turns input and send-click actions into message-sending
 * actions. invoke gets each action with a state provider and a dispatch callback, and returns an
 * immediate follow-up action or null. Slower work runs in a private IO coroutine scope and reports
 * back later through dispatch: sending a message, waiting for login, and the per-second cooldown
 * after a successful send. A Release action cancels all of that pending work.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatConfig
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.MessageSendingAction
import ru.renritec.multiplatform.shared.video.broadcastchat.data.BroadcastChatRepository
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteSendMessageResult
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.mappers.toBroadcastChatMessage
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatAvailability

internal class ChatMessageSendingMiddleware(
    private val config: BroadcastChatConfig,
    private val repository: BroadcastChatRepository,
    private val authorizationManager: AuthorizationManager,
    networkErrorMessageResolver: NetworkErrorMessageResolver?,
) : Middleware<BroadcastChatState, BroadcastChatAction> {

    /**
     * Coroutines launched here outlive the invoke call that started them and report back only
     * through the dispatch lambda captured at launch; clearMiddleware cancels them.
     */
    private val middlewareScope = CoroutineScope(Dispatchers.IO)

    override suspend fun invoke(
        action: BroadcastChatAction,
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit,
    ): BroadcastChatAction? {
        when (action) {
            is BroadcastChatAction.Release -> {
                // Release is handled before the availability check, so pending work is cancelled
                // even when the chat is no longer available.
                clearMiddleware()
                return null
            }

            else -> Unit
        }

        // Every other action is ignored while the chat is unavailable.
        if (stateProvider().availability != BroadcastChatAvailability.AVAILABLE) return null

        when (action) {
            is BroadcastChatAction.InputMessage -> {
                return if (stateProvider().chatScreenState.inputState.inputWidgetState == BroadcastChatState.ChatInputWidgetState.READY_FOR_INPUT) {
                    // Text longer than config.maxSendingMessageLength is cut to that length. A
                    // null value produces no action, so the current input stays unchanged.
                    val message = action.value?.take(config.maxSendingMessageLength)
                    message?.let { MessageSendingAction.SetInputMessage(it) }
                } else {
                    null
                }
            }

            is BroadcastChatAction.SendMessageClick -> {
                if (stateProvider().chatScreenState.isMessageSending) return null

                // The state is read once here. Its videoId and message text are then captured for
                // the launched send, so edits made while the request runs do not change what is
                // sent.
                val state = stateProvider()
                if (state.chatScreenState.isMessageSending) return null

                if (!authorizationManager.isLoggedIn()) {
                    awaitLoginForSendMessage(
                        stateProvider = stateProvider,
                        dispatch= dispatch,
                    )

                    // This is returned at once while the login wait runs in the background.
                    return MessageSendingAction.AwaitLoginForSendMessage
                }

                val message = state.chatScreenState.inputState.messageText
                middlewareScope.launch {
                    sendMessage(state.videoId, message, dispatch)
                }
                // This is returned before the request finishes. The outcome arrives later as a
                // dispatched FailedSend, MessageSend or BlockUser.
                return MessageSendingAction.SendingMessage
            }

            else -> {
                return null
            }
        }
    }

    private fun awaitLoginForSendMessage(
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit,
    ) {
        middlewareScope.launch {
            awaitLogin(
                authorizationManager = authorizationManager,
                stateProvider = stateProvider,
                middleware = this@ChatMessageSendingMiddleware,
                dispatch = dispatch,
            )
        }
    }

    private fun clearMiddleware() {
        // Only the child coroutines are cancelled, so the scope stays usable for later actions.
        middlewareScope.coroutineContext.cancelChildren()
    }

    private suspend fun sendMessage(
        videoId: String,
        message: String,
        dispatch: (BroadcastChatAction) -> Unit,
    ) {
        when (val result = repository.sendMessage(videoId, message)) {
            is RemoteSendMessageResult.Failed -> {
                val errorMessage = ""
                dispatch(MessageSendingAction.FailedSend(result.exception, errorMessage))
            }

            is RemoteSendMessageResult.Success -> {
                // Milliseconds become whole seconds by truncating division, so 3500 ms gives 3 and
                // anything under 1000 ms gives 0.
                val timeout = (config.intervalBetweenSendingMessagesMs / 1000L).toInt()
                dispatch(MessageSendingAction.MessageSend(result.messagePayload.toBroadcastChatMessage(), timeout))
                startSendingTimeoutTimer(timeout, dispatch)
            }

            is RemoteSendMessageResult.UserBlocked -> {
                dispatch(MessageSendingAction.BlockUser)
            }
        }
    }

    private suspend fun startSendingTimeoutTimer(
        sendingTimeoutSec: Int,
        dispatch: (BroadcastChatAction) -> Unit,
    ) {
        // A zero or negative timeout ends the cooldown at once instead of entering the loop.
        if (sendingTimeoutSec <= 0) {
            dispatch(MessageSendingAction.TimeoutEnd)
            return
        }
        var timeoutLeft = sendingTimeoutSec
        // With 3 seconds, this loop dispatches UpdateSendTimeout with 2, 1 and 0, one second
        // apart, and then TimeoutEnd.
        while (timeoutLeft != 0) {
            delay(1000L)
            --timeoutLeft
            dispatch(MessageSendingAction.UpdateSendTimeout(timeoutLeft))
        }
        dispatch(MessageSendingAction.TimeoutEnd)
    }
}

/*
 * Reduces the message input: initialization, typed text, the send lifecycle, server blocking and
 * the post-send timeout. The input widget state is the gate: sending is enabled only when the text
 * is not blank and the widget is READY_FOR_INPUT. MessageSend moves the widget to
 * BLOCKED_BY_TIMEOUT, TimeoutEnd moves it back to READY_FOR_INPUT, BlockUser moves it to
 * BLOCKED_BY_SERVER, and an ended broadcast sets BLOCKED_BY_BROADCAST_END.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation

import ru.renritec.multiplatform.core.mvicore.Reducer
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatConfig
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatEffect
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState.ChatInputWidgetState
import ru.renritec.multiplatform.shared.video.broadcastchat.MessageSendingAction
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.utils.mergeMessages

/**
 * config supplies the message length limit; authorizationManager gives the avatar of the user
 * signed in at Initialize.
 */
internal class ChatMessageInputReducer(
    private val config: BroadcastChatConfig,
    private val authorizationManager: AuthorizationManager,
) : Reducer<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect> {
    override fun reduce(
        state: BroadcastChatState,
        action: BroadcastChatAction,
    ): Pair<BroadcastChatState?, BroadcastChatEffect?> {
        val screen = state.chatScreenState
        val input = screen.inputState
        // withInput rebuilds the state with only the input replaced in the current screen.
        fun withInput(inputState: BroadcastChatState.ChatInputState) = state.withScreen(screen.copy(inputState = inputState))
        // Initialize keeps the current widget state unless the broadcast ended. For
        // SetInputMessage, text of two spaces while READY_FOR_INPUT has length 2 but keeps the
        // send button disabled. Likewise, "hi" while BLOCKED_BY_TIMEOUT is stored but the button
        // stays disabled.
        return when (action) {
            is BroadcastChatAction.Initialize -> withInput(
                input.copy(
                    isVisible = action.isLive && !action.isEnded,
                    messageLengthLimit = config.maxSendingMessageLength,
                    avatarUrl = authorizationManager.authorizedUser.value?.avatarUrl,
                    inputWidgetState = if (action.isEnded) ChatInputWidgetState.BLOCKED_BY_BROADCAST_END else input.inputWidgetState,
                )
            ) to null
            is MessageSendingAction.SetInputMessage -> withInput(
                input.copy(
                    messageText = action.text,
                    messageLength = action.text.length,
                    isSendButtonEnabled = action.text.isNotBlank() && input.inputWidgetState == ChatInputWidgetState.READY_FOR_INPUT,
                )
            ) to null
            // Starting a send clears the pending-send flag that was set while awaiting sign-in.
            // MessageSend then merges the sent message into the list at once, empties the text and
            // starts the timeout from sendTimeoutSec.
            MessageSendingAction.SendingMessage ->
                state.withScreen(screen.copy(isMessageSending = true, isPendingSendMessage = false)) to null
            is MessageSendingAction.MessageSend -> state.withScreen(
                screen.copy(
                    isMessageSending = false,
                    messages = mergeMessages(listOf(action.message), emptyList(), screen.messages),
                    inputState = input.copy(
                        messageText = "",
                        messageLength = 0,
                        isSendButtonEnabled = false,
                        messageSendTimeoutSec = action.sendTimeoutSec,
                        inputWidgetState = ChatInputWidgetState.BLOCKED_BY_TIMEOUT,
                    ),
                )
            ) to BroadcastChatEffect.MessageSend
            is MessageSendingAction.FailedSend ->
                state.withScreen(screen.copy(isMessageSending = false)) to
                    BroadcastChatEffect.ShowNotification(action.errorMessage, true)
            // A server block ends sending and disables the button but keeps the typed text.
            // FailedSend, by contrast, only ends sending and shows the error as a notification.
            MessageSendingAction.BlockUser -> state.withScreen(
                screen.copy(
                    isMessageSending = false,
                    inputState = input.copy(isSendButtonEnabled = false, inputWidgetState = ChatInputWidgetState.BLOCKED_BY_SERVER),
                )
            ) to null
            is MessageSendingAction.UpdateSendTimeout -> withInput(input.copy(messageSendTimeoutSec = action.timeoutSec)) to null
            // TimeoutEnd zeroes the countdown and re-enables sending if the kept text is not
            // blank. It sets READY_FOR_INPUT whatever the widget state was before.
            MessageSendingAction.TimeoutEnd -> withInput(
                input.copy(
                    messageSendTimeoutSec = 0,
                    isSendButtonEnabled = input.messageText.isNotBlank(),
                    inputWidgetState = ChatInputWidgetState.READY_FOR_INPUT,
                )
            ) to null
            else -> null to null
        }
    }
}

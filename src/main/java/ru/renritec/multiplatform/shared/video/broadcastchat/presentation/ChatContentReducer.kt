/*
 * Reduces ChatContentAction into the chat screen state: opening the chat and the external input,
 * the loading lifecycle and the message list. Full loads replace the message list, while updates
 * merge into it through mergeMessages. withScreen, which the other reducers also use, swaps in a
 * new ChatScreenState. Unmatched actions return null to null.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation

import ru.renritec.multiplatform.core.mvicore.Reducer
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatEffect
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.ChatContentAction
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.utils.mergeMessages

internal class ChatContentReducer : Reducer<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect> {
    override fun reduce(
        state: BroadcastChatState,
        action: BroadcastChatAction,
    ): Pair<BroadcastChatState?, BroadcastChatEffect?> {
        val screen = state.chatScreenState
        val input = screen.inputState
        // ChatLoaded shows the input only when the screen's isEnded is false, so an ended stream
        // keeps its input hidden even after loading.
        return when (action) {
            ChatContentAction.OpenChat -> state.withScreen(screen.copy(isOpened = true)) to BroadcastChatEffect.OpenChatScreen
            ChatContentAction.OpenExternalInput ->
                state.withScreen(screen.copy(inputState = input.copy(isExternalInputOpened = true))) to
                    BroadcastChatEffect.OpenExternalInput
            // Closing emits no effect, unlike opening.
            ChatContentAction.CloseExternalInput ->
                state.withScreen(screen.copy(inputState = input.copy(isExternalInputOpened = false))) to null
            // Loading hides the stub. A failure shows the stub again and also clears isRunning, so
            // a failed reload stops a running chat.
            ChatContentAction.LoadingChat -> state.withScreen(screen.copy(isLoading = true, isStubShowing = false)) to null
            is ChatContentAction.LoadingChatFailed ->
                state.withScreen(screen.copy(isLoading = false, isRunning = false, isStubShowing = true)) to null
            is ChatContentAction.ChatLoaded -> state.withScreen(
                screen.copy(
                    isLoading = false,
                    isStubShowing = false,
                    isRunning = action.appendNewMessages,
                    audienceCount = action.audienceCount,
                    audienceCountHuman = action.formattedAudienceCount,
                    messages = action.messages,
                    inputState = input.copy(isVisible = !screen.isEnded),
                )
            ) to null
            is ChatContentAction.UpdateChat -> state.withScreen(
                screen.copy(
                    audienceCount = action.audienceCount,
                    audienceCountHuman = action.formattedAudienceCount,
                    messages = mergeMessages(action.newMessages, action.updatedMessages, screen.messages),
                )
            ) to null
            else -> null to null
        }
    }
}

/**
 * Returns a copy of the state with only chatScreenState replaced; the reducers build the new
 * screen with copy on the current one.
 */
internal fun BroadcastChatState.withScreen(chatScreenState: BroadcastChatState.ChatScreenState) =
    copy(chatScreenState = chatScreenState)

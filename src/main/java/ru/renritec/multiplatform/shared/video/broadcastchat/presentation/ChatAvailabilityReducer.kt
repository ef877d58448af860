/*
 * Applies Initialize to the state. It stores the video id, derives availability from isLive alone,
 * and copies the ended, external-input and opened flags into the screen state. It then emits
 * Initialized with the availability.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation

import ru.renritec.multiplatform.core.mvicore.Reducer
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatEffect
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatAvailability

/**
 * The chat is available for a live stream only.
 */
internal class ChatAvailabilityReducer : Reducer<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect> {
    override fun reduce(
        state: BroadcastChatState,
        action: BroadcastChatAction,
    ): Pair<BroadcastChatState?, BroadcastChatEffect?> {
        // Every other action returns null to null, which leaves the state as it was.
        if (action !is BroadcastChatAction.Initialize) return null to null
        // isEnded does not affect availability: an ended live video is still AVAILABLE.
        val availability = if (action.isLive) BroadcastChatAvailability.AVAILABLE else BroadcastChatAvailability.NOT_SUPPORTED
        // The chat button is both visible and enabled only when the chat is available; otherwise
        // both flags are false.
        val isAvailable = availability == BroadcastChatAvailability.AVAILABLE
        return state.copy(
            videoId = action.videoId,
            availability = availability,
            chatButtonState = BroadcastChatState.ChatButtonState(isVisible = isAvailable, isEnabled = isAvailable),
            chatScreenState = state.chatScreenState.copy(
                isEnded = action.isEnded,
                isExternalInput = action.isExternalInput,
                isOpened = action.isOpened,
            ),
        ) to BroadcastChatEffect.Initialized(availability)
    }
}

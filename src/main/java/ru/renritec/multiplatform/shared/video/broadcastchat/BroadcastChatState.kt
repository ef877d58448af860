/*
 * Immutable state for a broadcast chat, implementing the mvicore State type. It groups the video
 * id, chat availability and a post-auth open flag with nested states for the chat button, the chat
 * screen and its input widget. Each nested class is a data class with defaults for every field, so
 * a changed state is built with copy(). The screen's display type is derived from its stub and
 * loading flags, not stored.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import ru.renritec.multiplatform.core.mvicore.State
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatAvailability
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatMessage
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatSubmenuItem

/**
 * All defaults give a chat that is NOT_SUPPORTED, with a hidden, disabled button and a closed,
 * empty screen.
 */
data class BroadcastChatState(
    val videoId: String = "",
    val availability: BroadcastChatAvailability = BroadcastChatAvailability.NOT_SUPPORTED,
    val isNeedOpenChatScreenAfterAuthFlow: Boolean = false,
    val chatButtonState: ChatButtonState = ChatButtonState(),
    val chatScreenState: ChatScreenState = ChatScreenState(),
) : State {

    data class ChatButtonState(
        val isVisible: Boolean = false,
        val isEnabled: Boolean = false,
    )

    data class ChatScreenState(
        val isEnded: Boolean = false,
        val isOpened: Boolean = false,
        val isExternalInput: Boolean = false,
        val isLoading: Boolean = false,
        val isRunning: Boolean = false,
        val isStubShowing: Boolean = false,
        val audienceCount: Long = 1L,
        val audienceCountHuman: String = "",
        val isMessageSending: Boolean = false,
        val isPendingSendMessage: Boolean = false,
        val pendingSubmenuAction: BroadcastChatSubmenuItem? = null,
        val inputState: ChatInputState = ChatInputState(),
        val messages: ImmutableList<BroadcastChatMessage> = persistentListOf(),
    ) {

        /**
         * Computed at construction, so copy() recomputes it, but it is outside equals, hashCode
         * and toString. The stub wins over loading: with isStubShowing and isLoading both true,
         * the result is Stub.
         */
        val displayType: ChatScreenStateDisplayType = when {
            isStubShowing -> ChatScreenStateDisplayType.Stub
            isLoading -> ChatScreenStateDisplayType.Loading
            else -> ChatScreenStateDisplayType.Content
        }

    }

    enum class ChatScreenStateDisplayType {
        Stub,
        Loading,
        Content,
    }

    data class ChatInputState(
        val isVisible: Boolean = false,
        val avatarUrl: String? = null,
        val messageText: String = "",
        val messageLength: Int = 0,
        val messageLengthLimit: Int = 0,
        val messageSendTimeoutSec: Int? = 0,
        val isSendButtonEnabled: Boolean = false,
        val isExternalInputOpened: Boolean = false,
        val inputWidgetState: ChatInputWidgetState = ChatInputWidgetState.READY_FOR_INPUT,
    )

    /**
     * READY_FOR_INPUT, or blocked by the server, the broadcast's end or a timeout.
     */
    enum class ChatInputWidgetState {
        READY_FOR_INPUT,

        BLOCKED_BY_SERVER,

        BLOCKED_BY_BROADCAST_END,

        BLOCKED_BY_TIMEOUT,
    }

}

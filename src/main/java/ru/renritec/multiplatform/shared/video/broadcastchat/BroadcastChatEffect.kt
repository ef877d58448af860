package ru.renritec.multiplatform.shared.video.broadcastchat

import ru.renritec.multiplatform.core.mvicore.Effect
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatAvailability
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatSubmenuItem

/**
 * Side effects of the broadcast chat store.
 */
sealed class BroadcastChatEffect : Effect {
    /**
     * Open the authorization screen.
     */
    data class OpenAuthorization(val source: AuthScreenSource) : BroadcastChatEffect()

    /**
     * Tells which chat action led to the authorization screen. The string in sourceName is kept
     * apart from the constant name, so renaming a constant leaves that string unchanged.
     */
    enum class AuthScreenSource(val sourceName: String) {
        /**
         * Used when authorization is requested from the message input; complaints use the entry
         * below.
         */
        STREAM_CHAT_MESSAGE("stream_chat_message"),
        STREAM_CHAT_COMPLAIN("stream_chat_complain"),
    }

    /**
     * Open external input.
     */
    object OpenExternalInput : BroadcastChatEffect()

    /**
     * Show a notification.
     */
    data class ShowNotification(val messageText: String, val isAlertNotification: Boolean) : BroadcastChatEffect()

    /**
     * Show the submenu.
     */
    data class ShowSubmenu(val menuTitle: String, val menuItems: List<BroadcastChatSubmenuItem>) : BroadcastChatEffect()

    /**
     * Close chat screen.
     */
    object CloseChatScreen : BroadcastChatEffect()

    /**
     * Open the player screen.
     */
    object OpenPlayerScreen : BroadcastChatEffect()

    /**
     * Open the chat screen.
     */
    object OpenChatScreen : BroadcastChatEffect()

    /**
     * Message sending requested.
     */
    object MessageSend : BroadcastChatEffect()

    /**
     * Chat initialized.
     */
    data class Initialized(val availability: BroadcastChatAvailability) : BroadcastChatEffect()
}

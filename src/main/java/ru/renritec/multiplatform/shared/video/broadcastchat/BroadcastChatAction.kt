/*
 * Defines every action of the broadcast chat store. The direct members of BroadcastChatAction are
 * user and lifecycle inputs. The four sub-interfaces are the follow-up actions that middlewares
 * return or dispatch and that reducers match on: content, message sending, submenu and sign-in.
 * Each sub-interface extends BroadcastChatAction, so a single when sees both kinds, and same-named
 * objects such as OpenChat are distinct types.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat

import kotlinx.collections.immutable.ImmutableList
import ru.renritec.multiplatform.core.mvicore.Action
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteMessageComplainResult
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatMessage
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatSubmenuItem

/**
 * Actions dispatched to the broadcast chat store.
 */
sealed interface BroadcastChatAction : Action {
    /**
     * Initialize is read by ChatAvailabilityMiddleware and ChatAvailabilityReducer, where isLive
     * alone decides availability. ChatMessageInputReducer shows the input only when isLive is true
     * and isEnded is false. ChatAuthFlowMiddleware uses it to start following the signed-in user.
     */
    data class Initialize(
        val videoId: String,
        val isLive: Boolean,
        val isEnded: Boolean,
        val isExternalInput: Boolean,
        val isOpened: Boolean,
    ) : BroadcastChatAction

    object OpenChat : BroadcastChatAction

    object ReloadChat : BroadcastChatAction

    /**
     * Release cancels the avatar subscription that ChatAuthFlowMiddleware started on Initialize.
     */
    object Release : BroadcastChatAction

    object OpenExternalInput : BroadcastChatAction

    object CloseExternalInput : BroadcastChatAction

    data class InputMessage(val value: String?) : BroadcastChatAction

    object SendMessageClick : BroadcastChatAction

    data class OpenSubmenuClick(val messageId: String, val messageText: String) : BroadcastChatAction

    data class ElementSubmenuClick(val submenuItem: BroadcastChatSubmenuItem) : BroadcastChatAction

    object AwaitSubmenuActionCompleted : BroadcastChatAction
}

/**
 * Chat content actions, returned by the middlewares to the reducers.
 */
sealed interface ChatContentAction : BroadcastChatAction {
    /**
     * ChatContentReducer handles these; OpenChat and OpenExternalInput also emit the matching
     * effects.
     */
    object OpenChat : ChatContentAction

    object OpenExternalInput : ChatContentAction

    object CloseExternalInput : ChatContentAction

    object LoadingChat : ChatContentAction

    data class LoadingChatFailed(val throwable: Throwable?) : ChatContentAction

    /**
     * appendNewMessages becomes the screen's isRunning flag. The messages replace the list
     * wholesale, unlike UpdateChat, which merges them.
     */
    data class ChatLoaded(
        val messages: ImmutableList<BroadcastChatMessage>,
        val audienceCount: Long,
        val formattedAudienceCount: String,
        val appendNewMessages: Boolean,
    ) : ChatContentAction

    data class UpdateChat(
        val newMessages: List<BroadcastChatMessage>,
        val updatedMessages: List<BroadcastChatMessage>,
        val audienceCount: Long,
        val formattedAudienceCount: String,
    ) : ChatContentAction
}

/**
 * ChatMessageInputReducer handles all of these except AwaitLoginForSendMessage, which
 * ChatAuthorizationReducer handles.
 */
sealed interface MessageSendingAction : BroadcastChatAction {
    data class SetInputMessage(val text: String) : MessageSendingAction

    object AwaitLoginForSendMessage : MessageSendingAction

    object SendingMessage : MessageSendingAction

    data class FailedSend(val exception: Throwable?, val errorMessage: String) : MessageSendingAction

    /**
     * sendTimeoutSec starts the send cooldown: the input stays BLOCKED_BY_TIMEOUT until
     * TimeoutEnd.
     */
    data class MessageSend(val message: BroadcastChatMessage, val sendTimeoutSec: Int) : MessageSendingAction

    object BlockUser : MessageSendingAction

    data class UpdateSendTimeout(val timeoutSec: Int) : MessageSendingAction

    object TimeoutEnd : MessageSendingAction
}

/**
 * ChatAuthorizationReducer handles AwaitLoginForSubmenuAction by storing the item as the pending
 * submenu action.
 */
sealed interface SubmenuAction : BroadcastChatAction {
    data class ShowSubmenu(
        val title: String,
        val messageId: String,
        val items: List<BroadcastChatSubmenuItem>,
    ) : SubmenuAction

    data class AwaitLoginForSubmenuAction(val submenuItem: BroadcastChatSubmenuItem) : SubmenuAction

    data class InvokeAction(val submenuItem: BroadcastChatSubmenuItem) : SubmenuAction

    data class ComplaintSent(
        val remoteMessageComplainResult: RemoteMessageComplainResult,
        val message: String,
        val messageIsError: Boolean,
    ) : SubmenuAction
}

/**
 * ChatAuthFlowMiddleware dispatches this on each change of the signed-in user.
 * ChatAuthorizationReducer keeps the avatar only while the user is logged in.
 */
sealed interface ChatAuthFlowAction : BroadcastChatAction {
    data class UpdateUserAvatar(val avatarUrl: String?) : ChatAuthFlowAction
}

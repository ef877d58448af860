/*
 * Maps the chat's submenu actions to results. Showing a submenu and reporting a sent complaint
 * become one-off effects with no new state. Invoking an item clears the pending submenu action in
 * the screen state. Every other action yields null for both parts.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation

import ru.renritec.multiplatform.core.mvicore.Reducer
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatEffect
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.SubmenuAction

internal class ChatSubmenuReducer : Reducer<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect> {
    override fun reduce(
        state: BroadcastChatState,
        action: BroadcastChatAction,
    ): Pair<BroadcastChatState?, BroadcastChatEffect?> = when (action) {
        is SubmenuAction.ShowSubmenu -> null to BroadcastChatEffect.ShowSubmenu(action.title, action.items)
        is SubmenuAction.InvokeAction -> state.withScreen(state.chatScreenState.copy(pendingSubmenuAction = null)) to null
        is SubmenuAction.ComplaintSent -> null to BroadcastChatEffect.ShowNotification(action.message, action.messageIsError)
        else -> null to null
    }
}

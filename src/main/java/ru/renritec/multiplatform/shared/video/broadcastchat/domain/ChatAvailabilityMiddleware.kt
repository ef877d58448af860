/*
 * Forwards only Initialize. The safe cast returns Initialize itself and null for every other
 * action, and this middleware never dispatches.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.domain

import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState

/**
 * Passes the chat initialization on to the availability reducer.
 */
internal class ChatAvailabilityMiddleware : Middleware<BroadcastChatState, BroadcastChatAction> {
    override suspend fun invoke(
        action: BroadcastChatAction,
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit,
    ): BroadcastChatAction? = action as? BroadcastChatAction.Initialize
}

/*
 * Logs a broadcast chat store's activity through Napier at debug level, under one fixed tag. The
 * store calls onDispatchAction with each dispatched action and the current state, and
 * onReducedMiddlewareAction with the action, old and new states and any effect. Both methods match
 * selected chat, sending and submenu action types and read the video id from the state they are
 * given.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation.logger

import io.github.aakira.napier.Napier
import java.io.IOException
import ru.renritec.multiplatform.core.mvicore.redux.ReduxStoreTracker
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatEffect
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.ChatContentAction
import ru.renritec.multiplatform.shared.video.broadcastchat.MessageSendingAction
import ru.renritec.multiplatform.shared.video.broadcastchat.SubmenuAction
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteMessageComplainResult

/**
 * The screen logger parameter is neither stored nor read, so passing null or any instance behaves
 * the same.
 */
internal class BroadcastChatStoreTracker(
    @Suppress("UNUSED_PARAMETER") screenLogger: BroadcastChatScreenLogger?,
) : ReduxStoreTracker<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect> {

    override fun onDispatchAction(
        action: BroadcastChatAction,
        currentState: BroadcastChatState,
    ) {
        // The message is built in a lambda, so the action's string form is only produced when
        // Napier actually emits the debug entry.
        Napier.d(tag = LOG_TAG) { "onDispatchAction:$action" }

        when (action) {
            // Each tracked action reads the video id; the logger declares no events to send
            is BroadcastChatAction.OpenChat -> {
                currentState.videoId
            }

            is BroadcastChatAction.ReloadChat -> {
                currentState.videoId
            }

            else -> {}
        }
    }

    override fun onReducedMiddlewareAction(
        oldState: BroadcastChatState,
        newState: BroadcastChatState,
        action: BroadcastChatAction,
        effect: BroadcastChatEffect?,
    ) {
        // Both states and the effect are logged through their string forms, so everything they
        // hold appears in the debug output.
        Napier.d(tag = LOG_TAG) { "onMiddlewareAction:$action, oldState:$oldState, newState:$newState, effect:$effect" }

        // These branches read the video id from the state before reduction, not from the new one.
        when (action) {
            is ChatContentAction.LoadingChatFailed -> {
                oldState.videoId
            }
            is MessageSendingAction.MessageSend -> {
                oldState.videoId
            }

            is MessageSendingAction.FailedSend -> {
                // An IOException is handled apart from every other send exception, though both
                // branches read the same value.
                if (action.exception is IOException) {
                    oldState.videoId
                } else {
                    oldState.videoId
                }
            }

            is SubmenuAction.ComplaintSent -> {
                // Only a successful complaint result is matched; any other result reads nothing.
                if (action.remoteMessageComplainResult == RemoteMessageComplainResult.Success) {
                    oldState.videoId
                }
            }

            else -> {}
        }
    }

    private companion object {
        /**
         * One tag is shared by both debug logs, so this tracker's output can be filtered by it.
         */
        private const val LOG_TAG = "BroadcastChatStoreTracker"
    }
}

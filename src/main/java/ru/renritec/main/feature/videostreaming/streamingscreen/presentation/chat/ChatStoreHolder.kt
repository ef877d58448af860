package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat

import ru.renritec.multiplatform.core.mvicore.Store
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatEffect
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState

/**
 * The chat store of the running stream, shared by the chat screen with its input dialog.
 */
object ChatStoreHolder {

    var store: Store<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect>? = null
        private set

    fun setStore(store: Store<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect>) {
        this.store = store
    }

    fun clear() {
        store = null
    }
}

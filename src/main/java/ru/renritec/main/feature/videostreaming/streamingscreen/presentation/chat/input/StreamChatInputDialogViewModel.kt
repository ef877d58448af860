/*
 * Connects a chat input dialog to the shared chat store in ChatStoreHolder. It exposes the store's
 * chatScreenState as a StateFlow and turns input, send and close events into BroadcastChatAction
 * dispatches. Without a store, viewState is null and every handler does nothing.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.input

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.ChatStoreHolder
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction

class StreamChatInputDialogViewModel() : ViewModel() {

    val store = ChatStoreHolder.store

    /**
     * The store is read once at construction, so this value does not change later.
     */
    val isInputNotAvailable = store == null

    /**
     * The flow starts with the store's current value, so collectors get state at once.
     */
    val viewState = store?.observeState()
        ?.map { it.chatScreenState }
        ?.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = store.observeState().value.chatScreenState
        )

    fun onMessageInput(message: String) {
        store?.dispatch(BroadcastChatAction.InputMessage(message))
    }

    fun onMessageSendClick() {
        store?.dispatch(BroadcastChatAction.SendMessageClick)
    }

    fun onCloseInput() {
        store?.dispatch(BroadcastChatAction.CloseExternalInput)
    }
}

/*
 * Builds StreamChatViewModel for the live stream in a bare ViewModelStore and settles the main
 * looper until its chat state has messages. It then types through a separately created input
 * dialog view model, and the text shows up in the chat's input state. Clearing the owner must then
 * empty ChatStoreHolder.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.screen

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.ChatStoreHolder
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.input.StreamChatInputDialogViewModel

/** The phone's stream chat: its view model takes the chat store from Koin's BroadcastChatStoreFactory, shows the live chat and shares the store with the input dialog. */
class StreamChatTest : AppTest() {
    @Test
    fun theStreamChatShowsTheLiveChatAndTheInputDialogTypesIntoIt() {
        run.start()
        val owner = ViewModelStore()
        val chat = ViewModelProvider(owner, viewModelFactory { initializer { StreamChatViewModel(LIVE) } })[StreamChatViewModel::class.java]
        // At most ten single settles, stopping as soon as any message has arrived.
        for (i in 1..10) if (chat.viewState.value.chatScreenState.messages.isEmpty()) settle(1)
        assertEquals(listOf("Добро пожаловать в чат трансляции!"), chat.viewState.value.chatScreenState.messages.map { it.text })

        StreamChatInputDialogViewModel().onMessageInput("Привет")
        settle(1)
        assertEquals("Привет", chat.viewState.value.chatScreenState.inputState.messageText)
        // ViewModelStore.clear runs the view model's onCleared, after which the holder must no
        // longer keep the store.
        owner.clear()
        assertNull(ChatStoreHolder.store)
    }

    private companion object {
        const val LIVE = "10000000000000000000000000000007"
    }
}

/*
 * Builds the broadcast chat store with its dependencies taken from Koin and initializes it for a
 * live stream. Opening the chat is dispatched only once the store emits its Initialized effect.
 * The test then checks the loaded messages and audience count, and that a message sent while not
 * signed in produces an authorization effect and leaves the message pending.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.authorization.AuthorizationManager

/** The broadcast chat store as StreamChatViewModel makes and drives it, against the stand-in server's live stream. */
class BroadcastChatTest : AppTest() {
    @Test
    fun theLiveChatShowsItsMessagesAndAGuestsMessageOpensTheSignIn() {
        run.start()
        val koin = GlobalContext.get()
        // Every dependency field is set before create; the store is built from these values.
        val store = BroadcastChatStoreFactory().apply {
            networkClient = koin.get()
            renritecHostProvider = koin.get()
            resourcesProvider = koin.get()
            authorizationManager = koin.get<AuthorizationManager>()
            broadcastChatConfig = BroadcastChatConfig()
        }.create()
        val effects = ArrayList<BroadcastChatEffect>()
        // The immediate main dispatcher lets the collector run on the main looper, so settle
        // delivers the effects.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch {
            store.observeSideEffect().collect {
                effects += it
                // OpenChat depends on initialization having finished, so it is sent from the
                // collector rather than right after Initialize.
                if (it is BroadcastChatEffect.Initialized) store.dispatch(BroadcastChatAction.OpenChat)
            }
        }
        store.dispatch(BroadcastChatAction.Initialize(LIVE, true, false, true, false))
        // At most ten settles, stopping once the first message is in the state.
        for (i in 1..10) if (store.observeState().value.chatScreenState.messages.isEmpty()) settle(1)

        val screen = store.observeState().value.chatScreenState
        assertEquals(BroadcastChatState.ChatScreenStateDisplayType.Content, screen.displayType)
        assertEquals(listOf("Добро пожаловать в чат трансляции!"), screen.messages.map { it.text })
        assertEquals("1 смотрят", screen.audienceCountHuman)

        store.dispatch(BroadcastChatAction.InputMessage("Привет"))
        store.dispatch(BroadcastChatAction.SendMessageClick)
        settle(1)
        // The failure message prints every collected effect, in order.
        assertTrue(effects.toString(), BroadcastChatEffect.OpenAuthorization(BroadcastChatEffect.AuthScreenSource.STREAM_CHAT_MESSAGE) in effects)
        assertTrue(store.observeState().value.chatScreenState.isPendingSendMessage)
        store.dispatch(BroadcastChatAction.Release)
        // Settling after Release lets it be processed before the collecting scope is cancelled.
        settle(1)
        scope.cancel()
    }

    private companion object {
        const val LIVE = "10000000000000000000000000000007"
    }
}

/*
 * Connects a stream's chat store to the chat screen and turns the store's output into screen
 * state, one-shot events and navigation. On creation it puts its store in ChatStoreHolder,
 * dispatches Initialize with the stream id, and then starts collecting side effects in
 * viewModelScope. The UI methods only forward user input to the store as actions. Effects map to
 * work here: Initialized triggers OpenChat, ShowSubmenu builds a complaint menu that routes to the
 * report screen, MessageSend emits a scroll event, notifications go to the popup manager, and
 * OpenExternalInput opens the input dialog. onCleared empties the shared holder and then releases
 * the store.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.common.navigation.routers.ComplainRouter
import ru.renritec.common.navigation.routers.CustomScreenRouter
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.ChatStoreHolder
import ru.renritec.main.feature.videostreaming.streamingscreen.presentation.chat.input.StreamChatInputDialogFragment
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.multiplatform.core.mvicore.Store
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.utils.coroutines.observe
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.multiplatform.core.utils.coroutines.events.call
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatEffect
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatStoreFactory
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatMessage
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatSubmenuItem
import ru.renritec.uikit.main.R

/**
 * streamId is used only during init and is not kept as a field.
 */
internal class StreamChatViewModel(streamId: String) : ViewModel(), KoinComponent {
    private val submenuManager: SubmenuManager by inject()
    val complainRouter: ComplainRouter by inject()
    val customScreenRouter: CustomScreenRouter by inject()
    private val popupNotificationManager: PopupNotificationManager by inject()

    val broadcastChatStoreFactory: BroadcastChatStoreFactory by inject()
    /**
     * Koin's inject() is lazy, so the factory is resolved here, during construction, and one store
     * is created for each view model.
     */
    private val store: Store<BroadcastChatState, BroadcastChatAction, BroadcastChatEffect> =
        broadcastChatStoreFactory.create()

    private val scrollToStartEventSender = SingleEventSender<Unit>(viewModelScope)

    /**
     * The store's state is exposed as is; the complaint handler below also reads its current
     * videoId.
     */
    val viewState: StateFlow<BroadcastChatState> = store.observeState()
    val scrollToStartEvent: Flow<Unit> = scrollToStartEventSender.observe()

    init {
        initialize(streamId)
        observeOnBroadcastChatStore()
    }

    override fun onCleared() {
        // The shared holder is cleared before Release is dispatched, which is the last action this
        // view model sends.
        ChatStoreHolder.clear()
        store.dispatch(BroadcastChatAction.Release)
    }

    fun onMessageInput(message: String) {
        store.dispatch(BroadcastChatAction.InputMessage(message))
    }

    fun onSendClick() {
        store.dispatch(BroadcastChatAction.SendMessageClick)
    }

    fun onMoreClick(message: BroadcastChatMessage) {
        store.dispatch(BroadcastChatAction.OpenSubmenuClick(message.id, message.text))
    }

    fun onOpenInput() {
        store.dispatch(BroadcastChatAction.OpenExternalInput)
    }

    fun onReloadClicked() {
        store.dispatch(BroadcastChatAction.ReloadChat)
    }

    fun initialize(streamId: String) {
        // Shares the store with the external chat input screen
        ChatStoreHolder.setStore(store)
        // The store is placed in the holder before Initialize is dispatched, and init calls this
        // before the side-effect collector starts.
        store.dispatch(
            BroadcastChatAction.Initialize(
                streamId,
                true,
                false,
                true,
                false
            )
        )
    }

    fun observeOnBroadcastChatStore() {
        // Collection runs in viewModelScope and stops when the view model is cleared.
        // Authorization, chat screen, player screen and close effects need no handling here, so
        // they are ignored.
        store.observeSideEffect().observe(viewModelScope) { effect ->
            when (effect) {
                is BroadcastChatEffect.OpenAuthorization,
                BroadcastChatEffect.OpenChatScreen,
                BroadcastChatEffect.OpenPlayerScreen,
                BroadcastChatEffect.CloseChatScreen -> Unit

                is BroadcastChatEffect.Initialized -> store.dispatch(BroadcastChatAction.OpenChat)
                is BroadcastChatEffect.ShowSubmenu -> {
                    // The inner when has only the COMPLAINT branch and must be exhaustive, so
                    // every item becomes an Action and mapNotNull drops none. A new item type
                    // needs a branch both here and in the result handler.
                    val submenu = Submenu(
                        title = effect.menuTitle,
                        items = effect.menuItems.mapNotNull { item ->
                            when (item.itemType) {
                                BroadcastChatSubmenuItem.ItemType.COMPLAINT -> {
                                    SubmenuItem.Action(
                                        drawableResId = R.drawable.ic_submenu_complain,
                                        title = item.name,
                                        result = item
                                    )
                                }
                            }
                        }
                    )

                    // A result handler is registered on every ShowSubmenu effect, before the menu
                    // is shown. Results that are not a BroadcastChatSubmenuItem end the handler
                    // early through the return.
                    submenuManager.observeResults(viewModelScope, true) { result ->
                        val complaint = result as? BroadcastChatSubmenuItem ?: return@observeResults
                        when (complaint.itemType) {
                            BroadcastChatSubmenuItem.ItemType.COMPLAINT -> {
                                // videoId is read from the state when the item is picked, not when
                                // the menu was built.
                                complainRouter.toReportCommentScreen(
                                    commentId = complaint.messageId,
                                    commentText = complaint.messageText,
                                    videoId = viewState.value.videoId,
                                )
                            }
                        }
                    }
                    submenuManager.showSubmenu(submenu)
                }

                is BroadcastChatEffect.MessageSend -> {
                    // After a MessageSend effect, the list gets a signal to scroll back to its
                    // start.
                    scrollToStartEventSender.call()
                }
                is BroadcastChatEffect.ShowNotification -> {
                    // The effect's flag picks the alert style; otherwise a plain notification is
                    // shown with the same text.
                    if (effect.isAlertNotification) {
                        popupNotificationManager.showAlertNotification(effect.messageText)
                    } else {
                        popupNotificationManager.showNotification(effect.messageText)
                    }
                }
                BroadcastChatEffect.OpenExternalInput -> {
                    // A new dialog instance is created for each OpenExternalInput effect.
                    customScreenRouter.toCustomScreen(StreamChatInputDialogFragment())
                }
            }
        }
    }
}

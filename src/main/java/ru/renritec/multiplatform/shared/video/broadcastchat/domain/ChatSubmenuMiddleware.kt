/*
 * Turns chat message submenu clicks into submenu actions: opening a message's menu yields a titled
 * item list, and picking the complaint item sends a complaint to the repository. A user who is not
 * logged in gets an await-login action, while a background job waits for login and then re-enters
 * invoke with AwaitSubmenuActionCompleted to retry the item stored in state. Complaint and login
 * waits run on a scope owned by the middleware, and their results reach the store through dispatch
 * rather than the return value. Release cancels every pending job, and all other actions are
 * ignored unless the chat is AVAILABLE.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.domain

import dev.icerock.moko.resources.StringResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.SubmenuAction
import ru.renritec.multiplatform.shared.video.broadcastchat.data.BroadcastChatRepository
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteMessageComplainResult
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatAvailability
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatSubmenuItem

internal class ChatSubmenuMiddleware(
    private val repository: BroadcastChatRepository,
    private val authorizationManager: AuthorizationManager,
    private val resourcesProvider: ResourcesProvider
) : Middleware<BroadcastChatState, BroadcastChatAction> {

    /**
     * Owns all background work started here, so clearMiddleware can cancel it in one call.
     */
    private val middlewareScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override suspend fun invoke(
        action: BroadcastChatAction,
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit
    ): BroadcastChatAction? {
        // Checked before the availability gate, so pending jobs are cancelled even while the chat
        // is unavailable.
        if (action is BroadcastChatAction.Release) {
            clearMiddleware()
            return null
        }

        // Если доступность чата в данный момент недоступна,
        // то не обрабатываем submenu action
        if (stateProvider.invoke().availability != BroadcastChatAvailability.AVAILABLE) {
            return null
        }

        if (action is BroadcastChatAction.OpenSubmenuClick) {
            return SubmenuAction.ShowSubmenu(
                title = resourcesProvider.getString(MR.strings.broadcast_chat_message_submenu_title),
                messageId = action.messageId,
                items = createSubmenu(
                    messageId = action.messageId,
                    messageText = action.messageText
                )
            )
        } else if (action is BroadcastChatAction.ElementSubmenuClick) {
            return action.submenuItem.invokeSubmenuAction(stateProvider = stateProvider, dispatch = dispatch)
        } else if (action is BroadcastChatAction.AwaitSubmenuActionCompleted) {
            // Retries the item kept in chatScreenState after login. If no item is pending, the
            // safe call yields null and nothing is emitted.
            return stateProvider().chatScreenState.pendingSubmenuAction
                ?.invokeSubmenuAction(stateProvider = stateProvider, dispatch = dispatch)
        }

        // Any other action is not a submenu action and passes through as null.
        return null
    }

    /**
     * Returns right away; slow work is launched and reports later through dispatch.
     */
    private suspend fun BroadcastChatSubmenuItem.invokeSubmenuAction(
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit
    ): SubmenuAction? {

        // The login check runs before any item type is looked at, so every item needs a logged-in
        // user.
        if (!authorizationManager.isLoggedIn()) {
            awaitLoginForSubmenuAction(stateProvider = stateProvider, dispatch = dispatch)
            // Carries the item itself, so it can be found again in state once login completes.
            return SubmenuAction.AwaitLoginForSubmenuAction(this)
        }

        if (itemType == BroadcastChatSubmenuItem.ItemType.COMPLAINT) {
            // Launched so the caller gets InvokeAction at once. ComplaintSent is dispatched later
            // from an IO thread when the request finishes.
            middlewareScope.launch {
                val action = complainMessage(
                    videoId = stateProvider().videoId,
                    messageId = messageId
                )

                dispatch(action)
            }

            return SubmenuAction.InvokeAction(this)
        }

        // Non-complaint item types have no effect once logged in.
        return null
    }

    private fun awaitLoginForSubmenuAction(
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit
    ) {
        // Cancelled by Release along with complaint jobs, so a login after Release triggers
        // nothing.
        middlewareScope.launch {
            authorizationManager.awaitLogin()
            // Goes back through invoke, so the availability gate applies again. If the chat became
            // unavailable while waiting, the result is null and nothing is dispatched.
            invoke(
                action = BroadcastChatAction.AwaitSubmenuActionCompleted,
                stateProvider = stateProvider,
                dispatch = dispatch
            )?.let { dispatch(it) }
        }
    }

    private suspend fun complainMessage(
        videoId: String,
        messageId: String,
    ): BroadcastChatAction {
        val complaintResult = repository.complainOnMessage(videoId = videoId, messageId = messageId)

        // Each known result maps to its own string. Success and HasAlreadyBeenSent are shown as
        // non-errors, ServerException and OwnComplainError as errors, and any other result falls
        // to the generic failure text, also as an error.
        return when (complaintResult) {
            RemoteMessageComplainResult.Success -> {
                createComplaintSentAction(
                    complaintResult = complaintResult,
                    stringRes = MR.strings.broadcast_chat_complaint_success_sent,
                    isError = false
                )
            }

            RemoteMessageComplainResult.HasAlreadyBeenSent -> {
                createComplaintSentAction(
                    complaintResult = complaintResult,
                    stringRes = MR.strings.broadcast_chat_complaint_already_sent,
                    isError = false
                )
            }

            RemoteMessageComplainResult.ServerException -> {
                createComplaintSentAction(
                    complaintResult = complaintResult,
                    stringRes = MR.strings.network_exception_server_error_text,
                    isError = true
                )
            }
            RemoteMessageComplainResult.OwnComplainError-> {
                createComplaintSentAction(
                    complaintResult = complaintResult,
                    stringRes = MR.strings.broadcast_chat_complaint_own,
                    isError = true
                )
            }
            else -> {
                createComplaintSentAction(
                    complaintResult = complaintResult,
                    stringRes = MR.strings.broadcast_chat_complaint_failed,
                    isError = true
                )
            }
        }
    }

    /**
     * Resolves the string at creation time, so the action carries finished text along with the raw
     * result for the reducer.
     */
    private fun createComplaintSentAction(
        complaintResult: RemoteMessageComplainResult,
        stringRes: StringResource,
        isError: Boolean
    ): SubmenuAction.ComplaintSent {
        return SubmenuAction.ComplaintSent(
            remoteMessageComplainResult = complaintResult,
            message = resourcesProvider.getString(stringRes),
            messageIsError = isError
        )
    }

    private fun clearMiddleware() {
        // Cancels only the children, not the scope's own Job, so the same middleware can still
        // launch work after a Release.
        middlewareScope.coroutineContext.cancelChildren()
    }

    /**
     * Holds only the complaint item. Each item carries the message id and text, so handling a
     * click needs no further state lookup.
     */
    private fun createSubmenu(messageId: String, messageText: String): List<BroadcastChatSubmenuItem> {
        return listOf(
            BroadcastChatSubmenuItem(
                name = resourcesProvider.getString(MR.strings.broadcast_chat_complaint_menu_item),
                itemType = BroadcastChatSubmenuItem.ItemType.COMPLAINT,
                messageId = messageId,
                messageText = messageText
            )
        )
    }
}

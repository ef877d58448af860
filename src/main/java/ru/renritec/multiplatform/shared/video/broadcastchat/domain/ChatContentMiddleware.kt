/*
 * Keeps a broadcast chat's messages and audience count in the store. On OpenChat or ReloadChat, a
 * live chat polls messages and audience together, and an ended chat fetches one final page. Until
 * the state is running, each polled pair becomes a full ChatLoaded. After that, each pair is
 * diffed against the messages in state and becomes UpdateChat actions, with new messages released
 * one by one over time. All coroutines run in one IO scope owned by the instance, and Release or
 * ReloadChat cancel its children before anything new starts.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.domain

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatAction
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatConfig
import ru.renritec.multiplatform.shared.video.broadcastchat.BroadcastChatState
import ru.renritec.multiplatform.shared.video.broadcastchat.ChatContentAction
import ru.renritec.multiplatform.shared.video.broadcastchat.data.BroadcastChatRepository
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteAudienceInfo
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteChatMessage
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteChatPage
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.mappers.getHumanAudienceCount
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.mappers.toAudienceCount
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.mappers.toBroadcastChatMessage
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.mappers.toBroadcastChatMessages
import ru.renritec.multiplatform.shared.video.broadcastchat.domain.mappers.toSortedBroadcastChatMessages
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatAvailability
import ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models.BroadcastChatMessage

/**
 * Основная middleware для загрузки контента чата с имитацией ротации сообщений
 */
internal class ChatContentMiddleware(
    private val config: BroadcastChatConfig,
    private val repository: BroadcastChatRepository,
    private val resourcesProvider: ResourcesProvider,
) : Middleware<BroadcastChatState, BroadcastChatAction> {

    /**
     * Every polling flow, one-shot load and rotation job starts in this scope, so cancelling its
     * children stops them all. Only children are cancelled, so the scope stays usable afterwards.
     */
    private val middlewareScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the latest rotation job, which the polling collector joins before launching the next
     * one so that rotations never overlap.
     */
    private var updateJob: Job? = null

    override suspend fun invoke(
        action: BroadcastChatAction,
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit
    ): BroadcastChatAction? {
        // Release is handled before the availability check, so cleanup also runs when the chat is
        // unavailable.
        if (action is BroadcastChatAction.Release) {
            clearMiddleware()
            return null
        }

        if (stateProvider().availability != BroadcastChatAvailability.AVAILABLE) {
            return null
        }

        return when {
            action is BroadcastChatAction.OpenChat -> {
                with(stateProvider().chatScreenState) {
                    when {
                        isOpened -> null
                        // Loading starts only when nothing is running or loading, so repeated
                        // OpenChat actions emit OpenChat without duplicating requests.
                        !isRunning && !isLoading -> {
                            loadChatContent(stateProvider, dispatch)
                            ChatContentAction.OpenChat
                        }
                        else -> ChatContentAction.OpenChat
                    }
                }
            }
            action is BroadcastChatAction.OpenExternalInput -> {
                ChatContentAction.OpenExternalInput
            }

            action is BroadcastChatAction.CloseExternalInput -> {
                ChatContentAction.CloseExternalInput
            }

            action is BroadcastChatAction.ReloadChat -> {
                when {
                    stateProvider().chatScreenState.isLoading -> null
                    else -> {
                        // Cancelling first drops the old polling flow and any pending rotation, so
                        // the reload replaces them instead of adding to them.
                        clearMiddleware()
                        loadChatContent(stateProvider, dispatch)
                        ChatContentAction.LoadingChat
                    }
                }
            }

            else -> null
        }
    }

    private fun clearMiddleware() = middlewareScope.coroutineContext.cancelChildren()

    private fun loadChatContent(
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit,
        forceLoadLastPage: Boolean = false,
    ) {
        // A live chat is polled continuously, while an ended chat, or a forced request, fetches
        // the last page once.
        if (!stateProvider().chatScreenState.isEnded && !forceLoadLastPage) {
            runChatProcess(stateProvider, dispatch)
        } else {
            loadLastChatPage(stateProvider, dispatch)
        }
    }

    private fun runChatProcess(
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit,
    ) {
        val videoId = stateProvider().videoId

        // combine emits only after both flows have produced a value, then again whenever either
        // one emits, pairing the latest results. Failed results become null so that one failing
        // source does not block the other. Any exception from upstream or from onEach ends
        // collection and is dispatched as LoadingChatFailed.
        repository.getMessagesFlow(
            videoId = videoId,
            messagesLimit = config.messagesLimit,
            refreshRateMs = config.chatRefreshRateMs
        )
            .combine(
                repository.getAudienceInfoFlow(
                    videoId = videoId,
                    refreshRateMs = config.audienceRefreshRateMs
                )
            ) { chatPage, audienceInfo ->
                chatPage.getOrNull() to audienceInfo.getOrNull()
            }
            .onStart { dispatch(ChatContentAction.LoadingChat) }
            .onEach { (chatPage, audience) ->
                val currentState = stateProvider().chatScreenState
                // Both requests failed, so the state is kept and the next poll is awaited.
                if (chatPage == null && audience == null) return@onEach
                // Until the state reports running, each pair becomes a full ChatLoaded with
                // appendNewMessages set. If the audience request failed, the count already in
                // state is used.
                if (!currentState.isRunning) {
                    val audienceCount = audience?.toAudienceCount() ?: currentState.audienceCount
                    val messages = chatPage?.messages?.toSortedBroadcastChatMessages().orEmpty()
                    val formattedAudienceCount = resourcesProvider.getHumanAudienceCount(audienceCount)

                    ChatContentAction.ChatLoaded(
                        messages = messages.toImmutableList(),
                        audienceCount = audienceCount,
                        formattedAudienceCount = formattedAudienceCount,
                        appendNewMessages = true
                    ).also(dispatch)
                } else {
                    // Joining suspends this collector until the previous rotation has dispatched
                    // all its delayed messages, so batches stay in order.
                    updateJob?.join()
                    updateJob = middlewareScope.launch {
                        // State is read again here because the previous rotation may have changed
                        // it since currentState was taken.
                        startMessagesUpdateProcess(
                            currentState = stateProvider().chatScreenState,
                            chatPage = chatPage,
                            audienceInfo = audience,
                            dispatch = dispatch
                        )
                    }
                }
            }
            .catch { dispatch(ChatContentAction.LoadingChatFailed(it)) }
            .launchIn(middlewareScope)
    }

    private fun loadLastChatPage(
        stateProvider: () -> BroadcastChatState,
        dispatch: (BroadcastChatAction) -> Unit,
    ) {
        middlewareScope.launch {
            dispatch(ChatContentAction.LoadingChat)

            val videoId = stateProvider().videoId

            // Both requests start concurrently, so awaiting them one after the other takes only as
            // long as the slower one.
            val chatPageDeferred = async { repository.getMessages(videoId, config.messagesLimit) }
            val audienceInfoDeferred = async { repository.getAudienceInfo(videoId) }

            val chatPageResult = chatPageDeferred.await()
            val audienceInfoResult = audienceInfoDeferred.await()

            val audienceInfo = audienceInfoResult.getOrNull()
            val fetchedAudienceCount = audienceInfo?.toAudienceCount()

            val action = when {
                // Only the message page decides success. A failed audience request falls back to
                // the count in state, and appendNewMessages is false, unlike in the polling path.
                chatPageResult.isSuccess -> {
                    val audienceCount = fetchedAudienceCount ?: stateProvider().chatScreenState.audienceCount
                    val chatPage = chatPageResult.getOrThrow()

                    ChatContentAction.ChatLoaded(
                        messages = chatPage.messages.toSortedBroadcastChatMessages().toImmutableList(),
                        audienceCount = audienceCount,
                        formattedAudienceCount = resourcesProvider.getHumanAudienceCount(audienceCount),
                        appendNewMessages = false
                    )
                }

                else -> {
                    ChatContentAction.LoadingChatFailed(chatPageResult.exceptionOrNull())
                }
            }

            dispatch(action)
        }
    }

    /**
     * Turns one polled pair into UpdateChat actions. Edited messages, the audience and the
     * earliest new message go out at once, and later new messages follow one per dispatch after
     * delays.
     */
    private suspend fun startMessagesUpdateProcess(
        currentState: BroadcastChatState.ChatScreenState,
        chatPage: RemoteChatPage?,
        audienceInfo: RemoteAudienceInfo?,
        dispatch: (BroadcastChatAction) -> Unit,
    ) {
        val (newRemoteMessages, updatedMessages) = chatPage?.messages.calculateMessagesDiff(
            currentMessages = currentState.messages
        )

        val newBroadcastChatMessages = newRemoteMessages.sortedBy { it.createdTimestamp }

        val audienceCount = audienceInfo?.toAudienceCount() ?: currentState.audienceCount
        val formattedAudienceCount = resourcesProvider.getHumanAudienceCount(audienceCount)

        // Nothing is dispatched when no message is new or edited and the audience count is
        // unchanged.
        val hasChanges = listOf(newBroadcastChatMessages, updatedMessages).any { it.isNotEmpty() }
                || audienceCount != currentState.audienceCount

        if (!hasChanges) return

        // Only the earliest new message is shown immediately, together with all edited messages.
        val firstMessageList = listOfNotNull(newBroadcastChatMessages.firstOrNull())

        val chatContentAction = ChatContentAction.UpdateChat(
            newMessages = firstMessageList,
            updatedMessages = updatedMessages,
            audienceCount = audienceCount,
            formattedAudienceCount = formattedAudienceCount
        )

        dispatch(chatContentAction)

        // With zero or one new message there is nothing left to space out.
        if (newBroadcastChatMessages.size <= 1) return

        // Each following message is paired with the time gap since the previous one
        val remainingMessages = newBroadcastChatMessages.toMutableList()
        val messagesWithTimings = mutableListOf<Pair<BroadcastChatMessage, Long>>()
        var totalDuration = 0L
        while (remainingMessages.size > 1) {
            val currentMessage = remainingMessages.first()
            // removeAll drops the current message together with any equal duplicates, so a
            // duplicate is never paired with itself as a zero gap.
            remainingMessages.removeAll { it == currentMessage }
            val nextMessage = remainingMessages.firstOrNull() ?: break
            // For new messages created at 1000, 2000 and 8000, this produces the pairs (second,
            // 1000) and (third, 6000), for a total of 7000.
            val delayTime = nextMessage.createdTimestamp - currentMessage.createdTimestamp
            totalDuration += delayTime
            messagesWithTimings.add(nextMessage to delayTime)
        }

        // If the real gaps would run past one refresh period, the period is split evenly instead.
        // With a 5000 ms refresh and the 7000 total above, each of the two messages waits 5000 / 2
        // = 2500 ms. Totals up to the refresh period keep the real gaps.
        val fixedDelay = if (totalDuration > config.chatRefreshRateMs) {
            config.chatRefreshRateMs / messagesWithTimings.size
        } else {
            null
        }

        // Every dispatch reuses this poll's audience values. Cancelling the scope ends the loop at
        // the next delay.
        messagesWithTimings.forEach { (message, delayTime) ->
            delay(fixedDelay ?: delayTime)
            val updateActionState = ChatContentAction.UpdateChat(
                newMessages = listOf(message),
                updatedMessages = emptyList(),
                audienceCount = audienceCount,
                formattedAudienceCount = formattedAudienceCount
            )
            dispatch(updateActionState)
        }
    }

    /**
     * Splits a polled page against the messages in state. Remote messages whose id is not in state
     * are new, and known ones are returned as updated only when they differ.
     */
    private fun List<RemoteChatMessage>?.calculateMessagesDiff(
        currentMessages: List<BroadcastChatMessage>,
    ) : Pair<List<BroadcastChatMessage>, List<BroadcastChatMessage>> {
        // A failed poll yields neither new nor updated messages.
        if (this == null) return emptyList<BroadcastChatMessage>() to emptyList()
        // With nothing in state, every remote message is new.
        if (currentMessages.isEmpty()) return toBroadcastChatMessages() to emptyList()

        val newRemoteMessages = toMutableList()
        val updatedMessages = mutableListOf<BroadcastChatMessage>()

        currentMessages.forEach { currentMessage ->
            val remoteMessage = newRemoteMessages.firstOrNull { it.payload.id == currentMessage.id }
            remoteMessage ?: return@forEach
            // Matched entries are removed, so the list left at the end holds only unmatched, new
            // messages. Only the first remote entry with a given id is removed per current
            // message.
            newRemoteMessages.remove(remoteMessage)
            // A message is unchanged when its local update time is not older than the remote one
            // and the user name and avatar match. For example, a local 500 against a remote 600
            // marks it as updated.
            val isMessageSame = with(currentMessage) {
                updatedTimestamp >= remoteMessage.payload.updatedTimestampUTC
                        && userName == remoteMessage.payload.user.name
                        && userAvatarUrl == remoteMessage.payload.user.avatarUrl
            }
            if (!isMessageSame) {
                updatedMessages.add(remoteMessage.toBroadcastChatMessage())
            }
        }

        // New messages come back in page order, and the caller sorts them by creation time.
        return newRemoteMessages.toBroadcastChatMessages() to updatedMessages
    }
}

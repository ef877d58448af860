/*
 * Keeps the signed-in user's subscription list in a StateFlow and sends subscribe, unsubscribe and
 * notification-bell changes to a repository, applying each success to that list. The URLs with a
 * request in flight are held in two sets, which both block a repeat request for the same URL and
 * mark items as loading. The list is filled from the paginator's first page when the manager is
 * built and again whenever the authorized user id changes. After a change, matching legacy
 * ISubscribable items are refreshed, and events and the list size go out through SharedEventSender
 * and to legacy change listeners. All of this work runs in coroutines on managerScope, on the main
 * dispatcher.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.factory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscribableStatus
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManagerTracker
import ru.renritec.multiplatform.shared.managers.subscriptions.data.SubscriptionsRepository
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionErrorBody
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.SubscriptionsPaginator
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.Subscription
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscribable
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscriptionsChangeListener
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscriptionEvent
import ru.renritec.multiplatform.shared.managers.subscriptions.utils.getUserIdFromSubscriptionUrl

internal class SubscriptionsManagerImpl(
    private val authorizationManager: AuthorizationManager,
    private val subscriptionsPaginator: SubscriptionsPaginator,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val tracker: SubscriptionsManagerTracker? = null,
) : SubscriptionsManager {
    /**
     * SupervisorJob stops one failed launch from cancelling the scope and every other launch;
     * Main.immediate runs a launched block at once when the caller is already on the main thread.
     */
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Plain ArrayLists, changed only inside blocks launched on managerScope.
     */
    private val subscribableItems: ArrayList<ISubscribable> = arrayListOf()
    private val subscriptionChangeListeners: ArrayList<ISubscriptionsChangeListener> = arrayListOf()

    /**
     * Replaced or updated as a whole and emptied on every reload, so readers always see a complete
     * snapshot.
     */
    private val subscriptions = MutableStateFlow<List<Subscription>>(emptyList())
    /**
     * URLs with a subscribe or unsubscribe call in flight. A URL is added before the repository
     * call and removed after the result is applied.
     */
    private val subscriptionsRequests = MutableStateFlow<Set<String>>(emptySet())
    private val subscriptionsNotificationsRequests = MutableStateFlow<Set<String>>(emptySet())
    private val subscriptionEventSender = SharedEventSender<SubscriptionEvent>(managerScope)
    private val subscriptionsCountEventSender = SharedEventSender<Int>(managerScope)
    /**
     * Job of the latest loadSubscriptions run, so stopLoading can cancel a first-page load that is
     * still running.
     */
    private var paginatorJob: Job? = null

    init {
        loadSubscriptions()
        // drop(1) skips the current user because loadSubscriptions has already run.
        // distinctUntilChangedBy ignores emissions that keep the same id: going from null to user
        // 5 reloads, but 5 followed by 5 does not.
        authorizationManager.authorizedUser
            .distinctUntilChangedBy { it?.userId }
            .drop(1)
            .onEach { reload() }
            .launchIn(managerScope)
    }

    @Deprecated("Use flow")
    override fun addListener(subscribable: ISubscribable) {
        managerScope.launch {
            // The duplicate check runs inside the launch, so it sees the list after any earlier
            // add or remove has been applied.
            if (subscribableItems.contains(subscribable)) return@launch
            subscribableItems.add(subscribable)
            // Gives the new item its current state at once rather than waiting for the next
            // change.
            setupSubscibable(subscribable)
        }
    }

    @Deprecated("Use flow")
    override fun removeListener(subscribable: ISubscribable) {
        managerScope.launch {
            subscribableItems.remove(subscribable)
        }
    }

    @Deprecated("Use flow")
    override fun addSubscriptionsChangeListener(listener: ISubscriptionsChangeListener) {
        managerScope.launch {
            subscriptionChangeListeners.add(listener)
        }
    }

    @Deprecated("Use flow")
    override fun removeSubscriptionsChangeListener(listener: ISubscriptionsChangeListener) {
        managerScope.launch {
            subscriptionChangeListeners.remove(listener)
        }
    }


    /**
     * Mirrors the paginator's first-page flag. WhileSubscribed stops collecting upstream when
     * nobody observes, and the initial value is read synchronously from the paginator.
     */
    override val isSubscriptionsFetching: StateFlow<Boolean> = subscriptionsPaginator.stateAsFlow
            .map { it.isFirstPageFetching }
            .stateIn(
                scope = managerScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = subscriptionsPaginator.state.isFirstPageFetching,
            )

    override val subscriptionsCount: Flow<Int>
        get() = subscriptionsCountEventSender.observe()

    override val subscriptionEvent: Flow<SubscriptionEvent>
        get() = subscriptionEventSender.observe()


    override fun getSubscriptionStatus(subscriptionUrl: String): SubscribableStatus {
        val subscription = subscriptions.value.firstOrNull { it.subscriptionUrl == subscriptionUrl }
        val subscriptionNotificationRequest =
            subscriptionsNotificationsRequests.value.firstOrNull { it == subscriptionUrl }
        // A first-page fetch counts as a pending request for every URL.
        val isRequested = subscriptionsPaginator.state.isFirstPageFetching ||
                subscriptionsRequests.value.contains(subscriptionUrl)

        // Whether a pending request is a subscribe or an unsubscribe depends on whether the URL is
        // already in the list. For example, an absent URL in subscriptionsRequests gives
        // isSubscribeRequested true and isUnSubscribeRequested false. bellType is null when the
        // user is not subscribed.
        return SubscribableStatus(
            isSubscribedByUser = subscriptions.value.any { it.subscriptionUrl == subscriptionUrl },
            subscriptionUrl = subscriptionUrl,
            isSubscribeRequested = subscription == null && isRequested,
            isUnSubscribeRequested = subscription != null && isRequested,
            bellType = subscription?.subscriptionType,
            isBellRequested = subscriptionNotificationRequest != null,
        )
    }

    override fun toggleSubscription(
        subscriptionUrl: String,
        videoId: String?,
        onSubscribed: (() -> Unit)?,
        onUnSubscribed: (() -> Unit)?,
    ) {
        managerScope.launch {
            // A second toggle for a URL whose request is still pending returns before anything
            // changes.
            if (subscriptionsRequests.first().contains(subscriptionUrl)) return@launch
            subscriptionsRequests.update { it + subscriptionUrl }
            // True when the URL is not in the list, so true means subscribe and false means
            // unsubscribe.
            val state = getSubscriptions().first().none { it.subscriptionUrl == subscriptionUrl }
            val result = if (state) {
                subscriptionsRepository.subscribe(subscriptionUrl, videoId)
            } else {
                // Turns the unsubscribe result into a nullable Subscription result, so both
                // branches have the same type.
                subscriptionsRepository
                    .unsubscribe(subscriptionUrl, videoId)
                    .fold(
                        onSuccess = { Result.success(null) },
                        onFailure = { Result.failure(it) }
                    )
            }

            if (result.isFailure) {
                // Only an error body marked isAlreadyExist triggers a full reload. Other failures
                // leave the list as it was, and neither callback runs.
                if (SubscriptionErrorBody.fromException(result.exceptionOrNull()).isAlreadyExist) {
                    reload()
                }
            } else if (state) {
                // Appends the subscription the server returned. If that value is null, the list
                // stays the same but onSubscribed still runs.
                subscriptions.update { subscriptions ->
                    result.getOrNull()?.let(subscriptions::plus) ?: subscriptions
                }
                onSubscribed?.invoke()
            } else {
                subscriptions.update { subscriptions -> subscriptions.filter { it.subscriptionUrl != subscriptionUrl } }
                onUnSubscribed?.invoke()
            }

            // Cleared before the items are refreshed, so setupSubscibable sets SUBSCRIBED or
            // UNSUBSCRIBED instead of LOADING again.
            subscriptionsRequests.update { it - subscriptionUrl }
            subscribableItems.filter { it.getSubscribeUrl() == subscriptionUrl }.forEach(::setupSubscibable)

            // The event and count update are sent only when a user id can be taken from the URL.
            // The event is sent only when the request succeeded, and isSubscribed carries its direction.
            getUserIdFromSubscriptionUrl(subscriptionUrl)?.let {
                if (result.isSuccess) {
                    subscriptionEventSender.send(
                        SubscriptionEvent.SubscriptionChanged(
                            userId = it,
                            isSubscribed = state,
                        )
                    )
                }
                // Runs after failures as well as successes.
                notifySubscriptionsChanged()
            }
        }
    }

    @Deprecated("Use toggleSubscription")
    override fun toggleSubscriptionLegacy(
        item: ISubscribable,
        onSubscribed: (() -> Unit)?,
        onUnSubscribed: (() -> Unit)?,
    ) {
        // LOADING is set synchronously, before the launched request starts.
        item.setState(SubscribableState.LOADING)
        toggleSubscription(
            item.getSubscribeUrl(),
            onSubscribed = onSubscribed,
            onUnSubscribed = onUnSubscribed,
        )
    }

    override fun toggleBell(
        subscriptionUrl: String,
        isNeedSubscribeOnAllNotifications: Boolean,
        onSubscribed: ((type: SubscriptionType) -> Unit)?,
    ) {
        managerScope.launch {
            // Same guard as toggleSubscription, but for bell requests, which are tracked
            // separately so both can be in flight for one URL.
            if (subscriptionsNotificationsRequests.value.contains(subscriptionUrl)) return@launch
            subscriptionsNotificationsRequests.update { it + subscriptionUrl }

            val result = if (isNeedSubscribeOnAllNotifications) {
                subscriptionsRepository.subscribeOnAllNotifications(subscriptionUrl)
            } else {
                subscriptionsRepository.unsubscribeOnAllNotifications(subscriptionUrl)
            }

            if (result.isSuccess) {
                // The repository's returned subscription gives the new notification type.
                val type = result.getOrThrow().subscriptionType
                // Replaces the matching entry at the same index, keeping the order. If the URL is
                // not in the list, nothing changes, but the callback still gets the type.
                subscriptions.update { list ->
                    list.toMutableList().apply {
                        find { it.subscriptionUrl == subscriptionUrl }?.let { subs ->
                            indexOf(subs).let { index ->
                                removeAt(index)
                                add(index, subs.copy(subscriptionType = type))
                            }
                        }
                    }
                }
                notifySubscriptionsChanged()
                onSubscribed?.invoke(type)
            }

            subscriptionsNotificationsRequests.update { it - subscriptionUrl }
            // Items get a new bell state only on success; after a failure they keep what they
            // showed before.
            subscribableItems.filter { it.getSubscribeUrl() == subscriptionUrl }.forEach { subscribable ->
                result.getOrNull()?.let { sub ->
                    subscribable.setBellState(sub.subscriptionType)
                }
            }
        }
    }

    @Deprecated("Use toggleBell")
    override fun toggleBellLegacy(item: ISubscribable, subscriptionType: SubscriptionType) {
        // ALL maps to subscribing to all notifications, and any other type maps to unsubscribing.
        // The tracker is called only on success, because onSubscribed runs only then.
        toggleBell(
            subscriptionUrl = item.getSubscribeUrl(),
            isNeedSubscribeOnAllNotifications = subscriptionType == SubscriptionType.ALL,
            onSubscribed = {
                tracker?.onAllNotificationsSubscriptionChanged(
                    subscribable = item,
                    type = subscriptionType,
                )
            },
        )
    }

    override fun notifySubscriptionsChanged() {
        // The size is read when the launched block runs, so it reflects any updates made before
        // then.
        managerScope.launch {
            subscriptionsCountEventSender.send(subscriptions.value.size)
            subscriptionChangeListeners.forEach { listener ->
                listener.onSubscriptionsChanged(subscriptions.value.size)
            }
        }
    }

    override fun reload() {
        // Cancels the previous load and clears the in-flight sets before a new load starts, so an
        // old first page cannot overwrite the new user's list.
        stopLoading()
        loadSubscriptions()
    }

    override fun updateSubscribersCount(authorId: Int?, subscribers: Long?) {
        // Nothing is sent unless both values are present.
        if (authorId != null && subscribers != null) {
            subscriptionEventSender.send(
                SubscriptionEvent.SubscribersUpdated(
                    userId = authorId,
                    subscribers = subscribers,
                )
            )
        }
    }

    private fun loadSubscriptions() {
        // Empties the list and paginator first, so items show the cleared state during the load. A
        // signed-out user ends with an empty list. Only the first page is loaded, and a failed
        // load also leaves the list empty.
        paginatorJob = managerScope.launch {
            subscriptions.value = emptyList()
            subscriptionsPaginator.clear()
            updateAllItems()
            if (!authorizationManager.isLoggedIn()) return@launch
            subscriptions.update {
                subscriptionsPaginator.loadNext().getOrNull() ?: emptyList()
            }
            updateAllItems()
        }
    }

    private fun updateAllItems() {
        // Launched rather than run inline, so the refresh queues behind work already scheduled on
        // managerScope.
        managerScope.launch {
            subscribableItems.forEach(::setupSubscibable)
        }
    }

    private fun setupSubscibable(item: ISubscribable) {
        val isRequested = subscriptionsRequests.value.contains(item.getSubscribeUrl())
        // A pending request or a first-page fetch wins over the stored state. The bell falls back
        // to MARKERS when there is no subscription.
        if (subscriptionsPaginator.state.isFirstPageFetching || isRequested) {
            item.setState(SubscribableState.LOADING)
        } else {
            val subscription = subscriptions.value.firstOrNull { it.subscriptionUrl == item.getSubscribeUrl() }
            item.setState(
                if (subscription != null) {
                    SubscribableState.SUBSCRIBED
                } else {
                    SubscribableState.UNSUBSCRIBED
                }
            )
            item.setBellState(subscription?.subscriptionType ?: SubscriptionType.MARKERS)
        }
    }

    private fun stopLoading() {
        // Cancels only the loading job; toggle coroutines that are already running go on and apply
        // their results.
        paginatorJob?.cancel()
        subscriptionsPaginator.clear()
        subscriptions.value = emptyList()
        subscriptionsRequests.value = emptySet()
        subscriptionsNotificationsRequests.value = emptySet()
    }

    /**
     * Read-only view, so callers cannot change the list.
     */
    override fun getSubscriptions(): StateFlow<List<Subscription>> = subscriptions.asStateFlow()

}

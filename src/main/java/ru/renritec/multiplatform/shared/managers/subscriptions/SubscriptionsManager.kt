/*
 * Declares the subscription manager's contract. Older screens register listeners, while newer code
 * reads the flows. A channel's subscription and bell are looked up and toggled by subscription
 * url, and the list can be reloaded and subscriber counts updated. SubscribableStatus is the
 * per-channel snapshot that screens read, and SubscriptionsManagerTracker receives analytics for
 * changes to all-notifications.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.Subscription
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscribable
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscriptionsChangeListener
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscriptionEvent

/**
 * The user's channel subscriptions: the list from the server, subscribing and the notification bell.
 */
interface SubscriptionsManager {
    /**
     * The listener methods are deprecated in favour of the flows declared below.
     */
    @Deprecated("Use flow")
    fun addListener(subscribable: ISubscribable)

    @Deprecated("Use flow")
    fun removeListener(subscribable: ISubscribable)

    @Deprecated("Use flow")
    fun addSubscriptionsChangeListener(listener: ISubscriptionsChangeListener)

    @Deprecated("Use flow")
    fun removeSubscriptionsChangeListener(listener: ISubscriptionsChangeListener)

    val isSubscriptionsFetching: StateFlow<Boolean>

    /**
     * The number of subscriptions, after each change.
     */
    val subscriptionsCount: Flow<Int>

    val subscriptionEvent: Flow<SubscriptionEvent>

    fun getSubscriptionStatus(subscriptionUrl: String): SubscribableStatus

    /**
     * Both callbacks default to null, so a caller can toggle without hearing the outcome. videoId
     * also defaults to null, like the nullable videoId that SubscriptionsRepository.subscribe and
     * unsubscribe accept.
     */
    fun toggleSubscription(
        subscriptionUrl: String,
        videoId: String? = null,
        onSubscribed: (() -> Unit)? = null,
        onUnSubscribed: (() -> Unit)? = null,
    )

    @Deprecated("Use toggleSubscription")
    fun toggleSubscriptionLegacy(
        item: ISubscribable,
        onSubscribed: (() -> Unit)? = null,
        onUnSubscribed: (() -> Unit)? = null,
    )

    /**
     * isNeedSubscribeOnAllNotifications chooses the bell target, and onSubscribed receives the
     * resulting SubscriptionType.
     */
    fun toggleBell(
        subscriptionUrl: String,
        isNeedSubscribeOnAllNotifications: Boolean,
        onSubscribed: ((type: SubscriptionType) -> Unit)? = null,
    )

    @Deprecated("Use toggleBell")
    fun toggleBellLegacy(item: ISubscribable, subscriptionType: SubscriptionType)

    fun notifySubscriptionsChanged()

    fun reload()

    fun updateSubscribersCount(authorId: Int?, subscribers: Long?)

    /**
     * Being a StateFlow, it gives a new collector the current list at once and then each later
     * change.
     */
    fun getSubscriptions(): StateFlow<List<Subscription>>
}

/**
 * Analytics of the subscription changes.
 */
interface SubscriptionsManagerTracker {
    fun onAllNotificationsSubscriptionChanged(subscribable: ISubscribable, type: SubscriptionType)
}

/**
 * A channel's subscription as the screens show it.
 */
data class SubscribableStatus(
    val isSubscribedByUser: Boolean,
    val subscriptionUrl: String,
    val isSubscribeRequested: Boolean,
    val isUnSubscribeRequested: Boolean,
    val bellType: SubscriptionType?,
    val isBellRequested: Boolean,
) {
    /**
     * Only an alias: it always returns the same value as isSubscribedByUser.
     */
    val isSubscribe: Boolean
        get() = isSubscribedByUser
}

/*
 * Defines the legacy callback side of subscriptions. Views implementing ISubscribable are given
 * their button and bell states, change listeners get the new count, and SubscriptionEvent
 * describes a change for one user id.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.legacy

import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType

/**
 * A view or screen that shows one channel's subscription button.
 */
interface ISubscribable {
    fun getSubscribeUrl(): String

    fun setState(state: SubscribableState)

    fun setBellState(type: SubscriptionType)

    fun getAuthorId(): Int?

    fun getVideoId(): String

    fun analyticsSourceName(): String
}

enum class SubscribableState {
    SUBSCRIBED,
    UNSUBSCRIBED,
    LOADING,
}

interface ISubscriptionsChangeListener {
    fun onSubscriptionsChanged(count: Int)
}

/**
 * Both events are keyed by userId. SubscriptionChanged carries the new subscribed flag, and
 * SubscribersUpdated carries the new subscriber total.
 */
sealed class SubscriptionEvent {
    abstract val userId: Int

    data class SubscriptionChanged(override val userId: Int, val isSubscribed: Boolean) : SubscriptionEvent()

    data class SubscribersUpdated(override val userId: Int, val subscribers: Long) : SubscriptionEvent()
}

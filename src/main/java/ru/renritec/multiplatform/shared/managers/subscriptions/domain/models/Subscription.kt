package ru.renritec.multiplatform.shared.managers.subscriptions.domain.models

/**
 * One channel the user is subscribed to.
 */
data class Subscription(
    val subscriptionUrl: String,
    val subscriptionType: SubscriptionType,
)

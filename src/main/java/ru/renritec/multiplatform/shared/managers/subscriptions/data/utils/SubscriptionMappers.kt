/*
 * Maps server subscription responses and type codes to the domain model that
 * SubscriptionsRepository returns.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.data.utils

import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionResponse
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.Subscription
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType

/**
 * Null without a subscription url; an unknown type counts as MARKERS.
 */
internal fun SubscriptionResponse.toSubscriptionJvm(): Subscription? =
    subscriptionUrl?.let { url ->
        Subscription(
            subscriptionUrl = url,
            subscriptionType = subscriptionType.toSubscriptionType(),
        )
    }

/**
 * Picks the first SubscriptionType whose code equals this string. A string matching no code falls
 * back to MARKERS, so this mapping never fails.
 */
internal fun String?.toSubscriptionType(): SubscriptionType =
    SubscriptionType.entries.firstOrNull { it.code == this } ?: SubscriptionType.MARKERS

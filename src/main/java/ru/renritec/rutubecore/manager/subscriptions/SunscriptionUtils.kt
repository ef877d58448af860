/*
 * Reads a subscriber count and an author id from feed items, and turns a SubscriptionEvent into a
 * new subscriber count. updateBySubscriptionEvent feeds the item's current count through the event
 * and passes the result to the item's own updateSubscribers, which builds the updated item. Feed
 * item types other than the two handled ones yield null from both readers.
 */
package ru.renritec.rutubecore.manager.subscriptions

import kotlin.math.max
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscriptionEvent
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.UserMainHeaderFeedItem

fun FeedItem.getSubscribersCount(): Long? {
    return when (this) {
        is UserMainHeaderFeedItem -> model.subscribersCount
        is DefaultFeedItem -> {
            // The top-level count wins; the nested object's count is used only when the top-level
            // one is null.
            this.resource.subscribersCount ?: this.resource.`object`?.subscribersCount
        }

        else -> return null
    }
}

fun FeedItem.getSubscriptionAuthorId(): Int? {
    return when (this) {
        is UserMainHeaderFeedItem -> model.authorId
        is DefaultFeedItem -> {
            // An authorId of 0 counts as missing, and the resource id parsed as an Int is used
            // instead; a non-numeric id gives null.
            this.resource.authorId.takeIf { it != 0 } ?: this.resource.id?.toIntOrNull()
        }

        else -> return null
    }
}

fun FeedItemWithSubscribers<out FeedItem>.updateBySubscriptionEvent(
    resourcesProvider: ResourcesProvider,
    event: SubscriptionEvent
): FeedItem? {
    // If the receiver is not a FeedItem, the old count is null and the event then starts from 0.
    return updateSubscribers(
        event.updateSubscribers((this as? FeedItem)?.getSubscribersCount()),
        resourcesProvider
    )
}

fun SubscriptionEvent.updateSubscribers(oldSubscribers: Long?): Long {
    return when (this) {
        is SubscriptionEvent.SubscribersUpdated -> subscribers
        is SubscriptionEvent.SubscriptionChanged -> {
            // The count is clamped at zero: old 0 with an unsubscribe gives max(-1, 0) = 0, and
            // old null with a subscribe gives 1.
            max((oldSubscribers ?: 0L) + (if (isSubscribed) 1L else -1L), 0L)
        }
    }
}

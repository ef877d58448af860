/*
 * Lets a feed item say whether subscriber updates apply and return an updated item of its type, or
 * null.
 */
package ru.renritec.rutubecore.manager.subscriptions

import ru.renritec.core.ResourcesProvider
import ru.renritec.rutubecore.model.feeditems.FeedItem

interface FeedItemWithSubscribers<T : FeedItem> {
    fun isSupportUpdateSubscribers(): Boolean

    fun updateSubscribers(subscribersCount: Long, resourcesProvider: ResourcesProvider): T?
}

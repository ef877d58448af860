/*
 * Default feed item built from only a resource, feed source and cell style, reporting no
 * subscriber-count updates.
 */
package ru.renritec.rutubecore.model.feeditems

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.network.style.CellStyle

class SubscriptionInlineFeedItem : DefaultFeedItem {
    constructor(resource: RtResourceResult, feedSource: RtFeedSource?, cellStyle: CellStyle) : super(
        resource,
        feedSource,
        cellStyle
    )

    private var isSupportUpdateSubscribers = false

    override fun isSupportUpdateSubscribers(): Boolean {
        return isSupportUpdateSubscribers
    }

    companion object {
        /**
         * Rebuilds from item's resource, feedSource and cellStyle only; item's sourceLoaderFrom
         * and product are not carried over.
         */
        fun fromDefault(item: DefaultFeedItem): SubscriptionInlineFeedItem {
            return SubscriptionInlineFeedItem(item.resource, item.feedSource, item.cellStyle)
        }
    }
}

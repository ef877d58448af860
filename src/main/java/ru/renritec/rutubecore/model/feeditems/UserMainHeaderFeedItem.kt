/*
 * Feed item wrapping a UserMainHeaderModel that supports subscriber-count updates.
 * updateSubscribers never mutates this item; it returns a new one whose model copy holds the new
 * count and its formatted text, keeping feedSource, cellStyle, sourceLoaderFrom and product.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.core.ResourcesProvider
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.manager.subscriptions.FeedItemWithSubscribers
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle
import ru.renritec.rutubecore.ui.adapter.channelHeader.UserMainHeaderModel
import ru.renritec.rutubecore.utils.formatSubscriptionCount

class UserMainHeaderFeedItem constructor(val model: UserMainHeaderModel, feedSource: RtFeedSource?, cellStyle: CellStyle, sourceLoaderFrom: BaseSourceLoader? = null, product: Int? = null) :
    FeedItem(feedSource, cellStyle = cellStyle, sourceLoaderFrom = sourceLoaderFrom, product = product), FeedItemWithSubscribers<UserMainHeaderFeedItem>, Serializable {

    /**
     * Constant true, so the guard in updateSubscribers always passes for this class.
     */
    private val isSupportUpdateSubscribers: Boolean = true

    override fun isSupportUpdateSubscribers(): Boolean {
        return isSupportUpdateSubscribers
    }

    /**
     * Built from the header title, e.g. title "News" gives "NewsheaderTitle"; items with equal
     * titles share an id.
     */
    override fun uniqueId(): String? {
        return model.headerTitle + "headerTitle"
    }

    override fun updateSubscribers(
        subscribersCount: Long,
        resourcesProvider: ResourcesProvider
    ): UserMainHeaderFeedItem? {
        if (!isSupportUpdateSubscribers()) {
            return null
        }
        // Both the raw count and its text from formatSubscriptionCount are set together, so the
        // two model fields stay in step.
        return UserMainHeaderFeedItem(
            model.copy(
                subscribersCount = subscribersCount,
                subscribersCountHumanValue = formatSubscriptionCount(
                    subscribersCount,
                    resourcesProvider
                )
            ), feedSource, cellStyle, sourceLoaderFrom, product
        )
    }

}

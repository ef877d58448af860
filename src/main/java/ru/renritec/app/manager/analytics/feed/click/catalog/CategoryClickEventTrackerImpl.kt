/*
 * Builds a category-click analytics event from the tapped feed item and the current screen name,
 * then hands it to the analytics manager; the category id comes from the item's resource.
 */
package ru.renritec.app.manager.analytics.feed.click.catalog

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.app.manager.analytics.feed.click.FeedClickEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem

class CategoryClickEventTrackerImpl(
    private val analyticsManager: AnalyticsManager,
    private val screenHolder: AnalyticsScreenHolder
) : CategoryClickEventTracker {

    override fun onCategoryClick(feedItem: FeedItem) {
        val event = FeedClickEvent.CategoryClick(
            screenName = screenHolder.currentScreenName,
            contentCategoryId = getContentCategoryId(feedItem),
        )
        analyticsManager.trackEvent(event)
    }

    /**
     * Any item that is not a DefaultFeedItem yields null, and the event is still sent, just
     * without a category id.
     */
    fun getContentCategoryId(feedItem: FeedItem): String? {
        return (feedItem as? DefaultFeedItem)?.resource?.id
    }
}

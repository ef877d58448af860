/*
 * Records a subcategory click: the category id comes from the feed item and the subcategory id
 * from the tapped tab, and both are combined with the current screen name into one event sent to
 * the analytics manager.
 */
package ru.renritec.app.manager.analytics.feed.click.catalog

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.app.manager.analytics.feed.click.FeedClickEvent
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.tv.TabsFeedItem
import ru.renritec.rutubecore.model.tab.TvTab

class SubcategoryClickEventTrackerImpl(
    private val analyticsManager: AnalyticsManager,
    private val screenHolder: AnalyticsScreenHolder
) : SubcategoryClickEventTracker {

    override fun onSubcategoryClick(feedItem: FeedItem, tab: TvTab?) {
        val event = FeedClickEvent.SubcategoryClick(
            screenName = screenHolder.currentScreenName,
            contentCategoryId = getContentCategoryId(feedItem),
            contentSubcategoryId = getContentSubcategoryId(tab),
        )
        analyticsManager.trackEvent(event)
    }

    /**
     * Only a TabsFeedItem carries catalogCategoryId; every other item type gives null.
     */
    fun getContentCategoryId(feedItem: FeedItem): String? {
        return (feedItem as? TabsFeedItem)?.catalogCategoryId
    }

    /**
     * A null tab, or one without a uniqueId, gives a null subcategory id; otherwise uniqueId is
     * sent as a string.
     */
    fun getContentSubcategoryId(tab: TvTab?): String? {
        return tab?.uniqueId?.toString()
    }
}

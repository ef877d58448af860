/*
 * Contract for reporting a click on a feed item, given the view showing it and an optional TV tab.
 */
package ru.renritec.app.manager.analytics.feed.click

import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.TvTab

interface FeedClickEventTracker {

    fun onFeedItemClicked(feedItem: FeedItem, feedView: FeedView, tab: TvTab?)
}

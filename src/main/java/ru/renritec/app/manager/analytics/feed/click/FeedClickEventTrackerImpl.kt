/*
 * Routes a feed item click to the tracker for its kind. FeedTypeResolver classifies the item, and
 * the matching per-type tracker builds and reports the event. All collaborators arrive through the
 * constructor, and this class holds no state of its own.
 */
package ru.renritec.app.manager.analytics.feed.click

import ru.renritec.app.manager.analytics.feed.FeedType
import ru.renritec.app.manager.analytics.feed.FeedTypeResolver
import ru.renritec.app.manager.analytics.feed.click.catalog.CategoryClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.catalog.SubcategoryClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.channel.ChannelClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.playlist.PlaylistClickEventTracker
import ru.renritec.app.manager.analytics.feed.click.video.VideoClickEventTracker
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.TvTab

class FeedClickEventTrackerImpl(
    private val feedTypeResolver: FeedTypeResolver,

    private val categoryClickEventTracker: CategoryClickEventTracker,
    private val channelClickEventTracker: ChannelClickEventTracker,
    private val playlistClickEventTracker: PlaylistClickEventTracker,
    private val subcategoryClickEventTracker: SubcategoryClickEventTracker,
    private val videoClickEventTracker: VideoClickEventTracker
) : FeedClickEventTracker {

    override fun onFeedItemClicked(feedItem: FeedItem, feedView: FeedView, tab: TvTab?) {
        // A null type, for an item matching no rule, falls to the else branch, so no event is
        // reported. Only the subcategory tracker receives the tab, and the category tracker gets
        // neither view nor tab.
        when(feedTypeResolver.getFeedType(feedItem)) {
            FeedType.CATALOG_CATEGORY -> categoryClickEventTracker.onCategoryClick(feedItem)
            FeedType.CATALOG_SUBCATEGORY -> subcategoryClickEventTracker.onSubcategoryClick(feedItem, tab)
            FeedType.CHANNEL -> channelClickEventTracker.onChannelClick(feedItem, feedView)
            FeedType.PLAYLIST -> playlistClickEventTracker.onPlaylistClick(feedItem, feedView)
            FeedType.VIDEO -> videoClickEventTracker.onVideoClick(feedItem, feedView)
            else -> {}
        }
    }
}

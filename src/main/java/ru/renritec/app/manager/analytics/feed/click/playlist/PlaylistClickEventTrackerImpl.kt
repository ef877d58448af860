/*
 * Tracks playlist clicks only while the current analytics screen is a Playlists screen; on any
 * other screen the call returns without sending anything. The screen's channelId picks the
 * variant: without one the event carries the list position, with one it carries that channel id
 * instead. Both variants take the playlist id from the item's resource.
 */
package ru.renritec.app.manager.analytics.feed.click.playlist

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.app.manager.analytics.feed.click.FeedClickEvent
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem

class PlaylistClickEventTrackerImpl(
    private val analyticsManager: AnalyticsManager,
    private val screenHolder: AnalyticsScreenHolder
) : PlaylistClickEventTracker {

    override fun onPlaylistClick(feedItem: FeedItem, feedView: FeedView) {
        val screen = screenHolder.currentScreen as? AnalyticsScreen.Playlists ?: return

        val event = if (screen.channelId == null) {
            FeedClickEvent.PlaylistClick(
                screenSection = "moe",
                screenName = screenHolder.currentScreenName,
                contentInListPosition = getContentInListPosition(feedItem, feedView),
                contentPlaylistId = getContentPlaylistId(feedItem),
            )
        } else {
            FeedClickEvent.PlaylistClick(
                screenSection = "kanal_playlist",
                screenName = screenHolder.currentScreenName,
                contentChannelId = screen.channelId,
                contentPlaylistId = getContentPlaylistId(feedItem)
            )
        }

        analyticsManager.trackEvent(event)
    }

    /**
     * Null for any item that is not a DefaultFeedItem.
     */
    fun getContentPlaylistId(feedItem: FeedItem): String? {
        return (feedItem as? DefaultFeedItem)?.resource?.id
    }

    // Позиция в списке считается с единицы
    fun getContentInListPosition(feedItem: FeedItem, feedView: FeedView): String {
        // Here feedView is non-null and the index is a plain Int, so a string is always returned;
        // index 0 gives "1".
        return (feedView.getFeedItemIndexOfSameType(feedItem) + 1).toString()
    }
}

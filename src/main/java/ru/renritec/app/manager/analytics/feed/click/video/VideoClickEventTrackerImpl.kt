package ru.renritec.app.manager.analytics.feed.click.video

import ru.renritec.analytics.core.ContentType
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.app.manager.analytics.feed.click.FeedClickEvent
import ru.renritec.app.ui.view.feed.FeedInlineView
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem

class VideoClickEventTrackerImpl(
    private val analyticsManager: AnalyticsManager,
    private val screenHolder: AnalyticsScreenHolder,
) : VideoClickEventTracker {

    override fun onVideoClick(
        feedItem: FeedItem,
        feedView: FeedView,
    ) {
        // The event's fields depend on the screen set in the holder when the click happens, so
        // screens must register themselves before clicks arrive.
        val analyticsEvent = when (val currentScreen = screenHolder.currentScreen) {
            is AnalyticsScreen.SearchResults -> {
                FeedClickEvent.VideoClick(
                    current_screen = "poisk",
                    page_number = screenHolder.currentScreenName,
                    page_order = getContentInListPosition(feedItem, feedView),
                    video_id = getContentId(feedItem),
                    video_type = getContentType(feedItem),
                )
            }

            is AnalyticsScreen.Channel.Main -> {
                FeedClickEvent.VideoClick(
                    current_screen = "kanal_glavnaya",
                    page_number = screenHolder.currentScreenName,
                    click_channel_id = getChannelId(feedItem),
                    page_order = getContentInListPosition(feedItem, feedView),
                    video_id = getContentId(feedItem),
                    video_type = getContentType(feedItem),
                )
            }

            is AnalyticsScreen.Channel.Video -> {
                // Unlike the other listed screens, this branch sends no page_order.
                FeedClickEvent.VideoClick(
                    current_screen = "kanal_video",
                    page_number = screenHolder.currentScreenName,
                    click_channel_id = getChannelId(feedItem),
                    video_id = getContentId(feedItem),
                    video_type = getContentType(feedItem),
                )
            }

            is AnalyticsScreen.Playlist -> {
                // The playlist id comes from the current screen, not from the clicked item.
                FeedClickEvent.VideoClick(
                    current_screen = "playlist",
                    page_number = screenHolder.currentScreenName,
                    click_channel_id = getChannelId(feedItem),
                    page_order = getContentInListPosition(feedItem, feedView),
                    playlist_id = currentScreen.playlistId,
                    video_id = getContentId(feedItem),
                    video_type = getContentType(feedItem),
                )
            }

            is AnalyticsScreen.WatchHistory -> {
                FeedClickEvent.VideoClick(
                    current_screen = "istoriya_prosmotra",
                    page_number = screenHolder.currentScreenName,
                    page_order = getContentInListPosition(feedItem, feedView),
                    video_id = getContentId(feedItem),
                    video_type = getContentType(feedItem),
                )
            }

            is AnalyticsScreen.WatchLater -> {
                FeedClickEvent.VideoClick(
                    current_screen = "smotret_pozzhe",
                    page_number = screenHolder.currentScreenName,
                    page_order = getContentInListPosition(feedItem, feedView),
                    video_id = getContentId(feedItem),
                    video_type = getContentType(feedItem),
                )
            }

            is AnalyticsScreen.SubscriptionsTv -> {
                FeedClickEvent.VideoClick(
                    current_screen = "podpiski",
                    page_number = screenHolder.currentScreenName,
                    page_order = getContentInListPosition(feedItem, feedView),
                    video_id = getContentId(feedItem),
                    video_type = getContentType(feedItem),
                )
            }

            else -> {
                // Only clicks inside an inline shelf are tracked on other screens
                if (feedView !is FeedInlineView) return

                // page_title holds the shelf's 1-based row in the parent recycler, so index 2
                // gives "3"; it is null when the index is unknown.
                FeedClickEvent.VideoClick(
                    current_screen = "polka",
                    page_number = screenHolder.currentScreenName,
                    page_order = getContentInListPosition(feedItem, feedView),
                    page_title = feedView.getItemIndexInParentRecycler()?.plus(1)?.toString(),
                    content_list_id = getContentListId(feedItem),
                    video_id = getContentId(feedItem),
                    video_type = getContentType(feedItem),
                )
            }
        }

        // Reached once per tracked click; the non-inline path of the else branch returns before
        // this and sends nothing.
        analyticsManager.trackEvent(analyticsEvent)
    }

    /**
     * Null for any item other than DefaultFeedItem and when its resource or author id is missing.
     */
    private fun getChannelId(feedItem: FeedItem): String? {
        return when (feedItem) {
            is DefaultFeedItem -> feedItem.resource?.authorId?.toString()
            else -> null
        }
    }

    /**
     * Null for any item other than DefaultFeedItem and when its resource is missing.
     */
    private fun getContentId(feedItem: FeedItem): String? {
        return when (feedItem) {
            is DefaultFeedItem -> feedItem.resource?.getSuitableVideoId()
            else -> null
        }
    }

    /**
     * Null when the item has no feed source.
     */
    private fun getContentListId(feedItem: FeedItem): String? {
        return (feedItem.feedSource?.id)?.toString()
    }

    /**
     * 1-based position among items of the same type, so index 0 gives "1".
     */
    private fun getContentInListPosition(feedItem: FeedItem, feedView: FeedView): String {
        return (feedView.getFeedItemIndexOfSameType(feedItem) + 1).toString()
    }

    /**
     * Null for any item other than DefaultFeedItem; otherwise the type is resolved from origin,
     * stream type and the audio and livestream flags.
     */
    private fun getContentType(feedItem: FeedItem): String? {
        if (feedItem !is DefaultFeedItem) return null
        return ContentType.resolve(
            feedItem.resource.getSuitableOriginType(),
            feedItem.resource.getSuitableStreamType(),
            feedItem.resource.isAudioNotNull,
            feedItem.resource.isLivestreamNotNull
        ).getParamValue()
    }
}

/*
 * Sends a channel-click analytics event whose shape depends on the current analytics screen. The
 * search results, playlist and subscriptions screens each get their own section label and fields.
 * On any other screen an event is built only when the click comes from a FeedInlineView, and
 * otherwise nothing is tracked. The helper methods derive the channel id, list id and position
 * that go into the event.
 */
package ru.renritec.app.manager.analytics.feed.click.channel

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.app.manager.analytics.feed.click.FeedClickEvent
import ru.renritec.app.ui.view.feed.FeedInlineView
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem

class ChannelClickEventTrackerImpl(
    private val analyticsManager: AnalyticsManager,
    private val screenHolder: AnalyticsScreenHolder
) : ChannelClickEventTracker {

    override fun onChannelClick(feedItem: FeedItem, feedView: FeedView?) {
        // The when yields either an event or null, and the trailing also sends only a non-null
        // event, so a click on another screen outside a FeedInlineView is dropped without
        // tracking.
        when (val currentScreen = screenHolder.currentScreen) {
            is AnalyticsScreen.SearchResults -> {
                FeedClickEvent.ChannelClick(
                    screenSection = "poisk",
                    screenName = screenHolder.currentScreenName,
                    contentChannelId = getChannelId(feedItem),
                    contentInListPosition = getContentInListPosition(feedItem, feedView),
                )
            }

            is AnalyticsScreen.Playlist -> {
                // This branch reports the playlist id held by the screen itself and carries no
                // list position.
                FeedClickEvent.ChannelClick(
                    screenSection = "playlist",
                    screenName = screenHolder.currentScreenName,
                    contentChannelId = getChannelId(feedItem),
                    contentPlaylistId = currentScreen.playlistId
                )
            }

            is AnalyticsScreen.SubscriptionsTv -> {
                FeedClickEvent.ChannelClick(
                    screenSection = "podpiski",
                    screenName = screenHolder.currentScreenName,
                    contentChannelId = getChannelId(feedItem),
                    contentInListPosition = getContentInListPosition(feedItem, feedView)
                )
            }

            else -> if (feedView is FeedInlineView) {
                FeedClickEvent.ChannelClick(
                    screenSection = "polka",
                    screenName = screenHolder.currentScreenName,
                    contentChannelId = getChannelId(feedItem),
                    contentInListPosition = getContentInListPosition(feedItem, feedView),
                    // Номер полки считается с единицы
                    contentNumberPolka = feedView.getItemIndexInParentRecycler()?.plus(1)
                        ?.toString(),
                    contentListId = getContentListId(feedItem)
                )
            } else {
                null
            }
        }?.also { event -> analyticsManager.trackEvent(event) }
    }

    // Если authorId равен нулю, в качестве id канала берётся id ресурса
    fun getChannelId(feedItem: FeedItem): String? {
        // Items that are not DefaultFeedItem give no channel id. For example, authorId 42 is sent
        // as "42", while authorId 0 falls back to the resource id.
        if (feedItem !is DefaultFeedItem) return null

        return (feedItem.resource.authorId.takeIf { it != 0 }?.toString() ?: feedItem.resource.id)
    }

    fun getContentListId(feedItem: FeedItem): String? {
        // Null when the item has no feedSource or its id is null.
        return feedItem.feedSource?.id?.toString()
    }

    // Позиция в списке считается с единицы
    fun getContentInListPosition(
        feedItem: FeedItem,
        feedView: FeedView?
    ): String? {
        // A null feedView or a null index gives null; index 0 becomes "1".
        return feedView?.getFeedItemIndexOfSameType(feedItem)?.plus(1)?.toString()
    }
}

/*
 * Sends every channel search event through AnalyticsProvider under the one SEARCH_CHANNEL event
 * type, and tells the events apart by the ACTION key in a key-to-value map. Each method builds its
 * map when called and calls sendEvent once, so no state is kept between calls. Null ids and
 * positions go into the map as they are.
 */
package ru.renritec.app.ui.fragment.search.channel.analytics

import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.ui.fragment.search.channel.SearchFrom
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem

class ChannelSearchEventTrackerImpl(
    private val analyticsProvider: AnalyticsProvider
) : ChannelSearchEventTracker {

    /**
     * Voice start and stop events differ only in their action, and both carry just the channel id.
     */
    override fun sendStartVoiceSearchEvent(authorId: String?) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH_CHANNEL,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_VOICE_SEARCH,
                AnalyticsKeys.CHANNEL_ID to authorId,
            )
        )
    }

    override fun sendStopVoiceSearchEvent(authorId: String?) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH_CHANNEL,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_VOICE_SEARCH_STOP,
                AnalyticsKeys.CHANNEL_ID to authorId,
            )
        )
    }

    override fun sendVideoClickEvent(
        videoId: String?,
        position: Int?,
        authorId: String?,
        searchString: String,
        searchFrom: SearchFrom
    ) {
        // FROM gets the enum's string value, so VOICE is sent as "voice". Position is the clicked
        // item's list position and may be null.
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH_CHANNEL,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.CHANNEL_ID to authorId,
                AnalyticsKeys.SEARCH_WORD to searchString,
                AnalyticsKeys.VIDEO_ID to videoId,
                AnalyticsKeys.FROM to searchFrom.value,
                AnalyticsKeys.LIST_POSITION to position,
            )
        )
    }

    override fun sendOnSearchResultsEvent(
        videos: List<FeedItem>?,
        authorId: String?,
        searchString: String,
        searchFrom: SearchFrom
    ) {
        // Video ids are taken from the first inline block of the results only
        val videoIds = videos
            ?.filterIsInstance<InlineFeedItem>()
            ?.firstOrNull()
            ?.innerFeedItems
            ?.mapNotNull { (it as? DefaultFeedItem)?.resource?.suitableVideoId }
            ?: emptyList()
        // Success means at least one video id was found, not that the result list was non-empty. A
        // list with only non-inline items, or one whose first inline block has no DefaultFeedItem
        // with an id, reports SHOW_FAIL.
        val action = if (videoIds.isEmpty()) AnalyticsActions.SHOW_FAIL else AnalyticsActions.SHOW_SUCCESS

        // VIDEO_ID holds the whole list of ids here, unlike the single id sent on a click.
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH_CHANNEL,
            mapOf(
                AnalyticsKeys.ACTION to action,
                AnalyticsKeys.CHANNEL_ID to authorId,
                AnalyticsKeys.SEARCH_WORD to searchString,
                AnalyticsKeys.VIDEO_ID to videoIds,
                AnalyticsKeys.FROM to searchFrom.value
            )
        )
    }
}

/*
 * Builds two fixed feed sources for one selected subscription channel: a shorts showcase and a
 * regular videos feed. Both are first-page requests for 20 items, filtered to that channel and
 * model.
 */
package ru.renritec.rutubecore.network.provider

import ru.renritec.rutubeapi.network.request.feed.RtFeedContentType
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource

class SelectedSubscriptionFeedSourceProvider(
    private val resourceId: Int?,
    channelId: Int?,
    channelModel: String
) {

    companion object {
    }

    /**
     * Both URLs share this; a null channelId is written into the string as the text "null".
     */
    private val channelQueryParam = "&channel_id=${channelId}&model=${channelModel}"
    private val shortsUrl = "/pangolin/api/mobile/v2/subscriptions/videos?origin_type=rshorts&limit=20&page=1${channelQueryParam}"
    private val videosUrl = "/pangolin/api/mobile/v2/subscriptions/videos?origin_type_exclude=rshorts&limit=20&page=1${channelQueryParam}"



    fun getSources(): List<RtFeedSource> {
        // Only the shorts source carries resourceId and a title, and its showMoreHref is the same
        // as its own href.
        val shorts = RtFeedSource(
            id = resourceId,
            type = RtFeedContentType(model = "showcase", name = "feedsource"),
            href = shortsUrl,
            extraParams = RtFeedExtraParams(
                selectComponentType = "video-vertical", hideInMenu = true, showMoreHref = shortsUrl
            ),
            title = "Shorts",
        )
        // This source excludes shorts by origin type and sets no id or title.
        val videoReleases = RtFeedSource(
            type = RtFeedContentType(model = "showcase", name = "feedsource"),
            href = videosUrl,
            extraParams = RtFeedExtraParams(
                selectComponentType = "feed", hideInMenu = true
            ),
        )

        return listOf(shorts, videoReleases)
    }
}

/*
 * Builds the watch-history feed as two sources on the given base URL: a shorts strip and a regular
 * video list, both tagged with the WatchHistory item type.
 */
package ru.renritec.rutubecore.network.provider

import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource

class WatchHistoryFeedSourceProvider(private val url: String) {

    companion object {
    }

    fun getSources(): List<RtFeedSource> {
        // The shorts strip asks for 11 items, while its show-more link and the video list ask for
        // 20.
        val shortsUrl = "$url/?limit=11&page=1&origin_type=rshorts"
        val videosUrl = "$url/?limit=20&page=1&origin_type_exclude=rshorts"

        val shortsSource = RtFeedSource(
            href = shortsUrl,
            extraParams = RtFeedExtraParams(
                selectComponentType = "video-vertical",
                resourceCode = "watch_history_shorts",
                itemsTitle = "Shorts",
                showMoreHref = "$url/?limit=20&page=1&origin_type=rshorts",
            ),
            title = "Shorts", itemType = RtFeedSource.ItemType.WatchHistory
        )
        val videoReleases = RtFeedSource(
            href = videosUrl,
            itemType = RtFeedSource.ItemType.WatchHistory
        )

        return listOf(shortsSource, videoReleases)
    }
}

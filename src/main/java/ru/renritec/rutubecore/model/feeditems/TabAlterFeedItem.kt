/*
 * Plain feed item holding a feed source and cell style and nothing else.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.style.CellStyle

class TabAlterFeedItem(feedSource: RtFeedSource?, cellStyle: CellStyle) : FeedItem(
    feedSource,
    cellStyle
), Serializable {
    /**
     * Constant id, shared by every instance.
     */
    override fun uniqueId(): String? {
        return "10011"
    }
}

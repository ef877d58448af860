/*
 * Feed item for a live video with an optional description and a mutable current title, whose id
 * comes from its source and cell style.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionResponse
import ru.renritec.rutubecore.network.style.CellStyle

class LiveVideoFeedItem(
    val description: RtVideoDescriptionResponse? = null,
    feedSource: RtFeedSource?,
    cellStyle: CellStyle,
    var currentTitle: String? = null
) : FeedItem(feedSource, cellStyle), Serializable {

    /**
     * Computed once during construction, after the superclass has set feedSource and cellStyle.
     */
    val uniqueId = getHash()

    override fun uniqueId(): String? {
        return uniqueId
    }

    private fun getHash(): String {
        // A null feed source adds 0, and the Int sum wraps on overflow; items with equal sources
        // and styles get equal ids.
        return ((feedSource?.hashCode() ?: 0) + cellStyle.hashCode()).toString()
    }
}

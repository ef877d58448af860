/*
 * Feed item for a live entry, holding an optional video and a mutable author id.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.network.style.CellStyle

class LiveFeedItem(
    feedSource: RtFeedSource?,
    cellStyle: CellStyle,
    val video: RtVideo? = null,
    var authorId: Int? = null
) : FeedItem(feedSource, cellStyle), Serializable {

    override fun uniqueId(): String? {
        // Every instance returns the same constant, so all live items share one identity whatever
        // their video or author.
        return "1110"
    }

}

/*
 * Feed item for a playlist, with an optional source loader and product.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.playlist.Playlist
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle

class PlaylistFeedItem(
    val model: Playlist?,
    feedSource: RtFeedSource?,
    cellStyle: CellStyle,
    sourceLoaderFrom: BaseSourceLoader? = null,
    product: Int? = null
) : FeedItem(feedSource = feedSource, cellStyle = cellStyle, sourceLoaderFrom, product = product), Serializable {
    override fun uniqueId(): String {
        // The id is the model's string form; a null model gives "null", so all items without a
        // model share one id.
        return model.toString()
    }
}

package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.style.CellStyle

/**
 * Feed item with a source, a style, a position and a mutable tabId. Its uniqueId is null, so
 * FeedItem.equals is false even against itself and hashCode is 0.
 */
class DecoratorFeedItemWithTabId(
    feedSource: RtFeedSource?,
    cellStyle: CellStyle,
    position: Int?,
    var tabId: Long,
) : FeedItem(
    feedSource = feedSource,
    cellStyle = cellStyle,
    sourceLoaderFrom = null,
    position = position,
    product = null,
), Serializable {

    override fun uniqueId() = null
}

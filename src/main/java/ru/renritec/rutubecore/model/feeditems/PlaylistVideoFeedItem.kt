/*
 * Video entry inside a playlist, built exactly like a default feed item. It differs only in opting
 * out of subscriber updates.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle

class PlaylistVideoFeedItem(
    resource: RtResourceResult,
    feedSource: RtFeedSource?,
    cellStyle: CellStyle,
    sourceLoaderFrom: BaseSourceLoader? = null,
    product: Int? = null
) : DefaultFeedItem(
    resource = resource,
    feedSource = feedSource,
    cellStyle = cellStyle,
    sourceLoaderFrom = sourceLoaderFrom,
    product = product
), Serializable {

    /**
     * Never reassigned here, so the override always reports that subscriber updates are
     * unsupported.
     */
    private var isSupportUpdateSubscribers: Boolean = false

    override fun isSupportUpdateSubscribers() =
        isSupportUpdateSubscribers
}

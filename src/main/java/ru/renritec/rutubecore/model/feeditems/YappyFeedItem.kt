/*
 * Default feed item that stores the origin type as given, with no orientation or other value
 * derived from it, and reports no subscriber-count updates.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle

class YappyFeedItem : DefaultFeedItem, Serializable {
    val originType: String?

    constructor(
        originType: String?,
        resource: RtResourceResult,
        feedSource: RtFeedSource?,
        cellStyle: CellStyle,
        sourceLoaderFrom: BaseSourceLoader? = null,
        product: Int? = null
    ) : super(resource, feedSource, cellStyle, sourceLoaderFrom, product) {
        this.originType = originType
    }

    /**
     * Starts false and is not reassigned in this class, so the override returns false.
     */
    private var isSupportUpdateSubscribers = false

    override fun isSupportUpdateSubscribers(): Boolean {
        return isSupportUpdateSubscribers
    }
}

/*
 * Default feed item that also keeps the raw originType and works out an image orientation from it
 * once, in the constructor; both stay read-only afterwards. It reports no subscriber-count
 * updates.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.style.CellStyle

class ShortsFeedItem : DefaultFeedItem,
    Serializable {
    val originType: String?
    val imageOrientation: ImageOrientation

    constructor(
        originType: String?,
        resource: RtResourceResult,
        feedSource: RtFeedSource?,
        cellStyle: CellStyle,
        sourceLoaderFrom: BaseSourceLoader? = null,
        product: Int? = null
    ) : super(resource, feedSource, cellStyle, sourceLoaderFrom, product) {
        this.originType = originType
        // Unknown origin types fall back to the vertical orientation
        if (originType == TYPE_VERTICAL) {
            this.imageOrientation = ImageOrientation.VERTICAL
        } else if (originType == TYPE_HORIZONTAL) {
            this.imageOrientation = ImageOrientation.HORIZONTAL
        } else {
            this.imageOrientation = ImageOrientation.VERTICAL
        }
    }

    /**
     * Starts false and nothing in this class reassigns it, so isSupportUpdateSubscribers() returns
     * false.
     */
    private var isSupportUpdateSubscribers = false

    override fun isSupportUpdateSubscribers(): Boolean {
        return isSupportUpdateSubscribers
    }

    enum class ImageOrientation {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Compared with == against originType, so matching is exact and case-sensitive.
     */
    companion object {
        private const val TYPE_HORIZONTAL = "rtb"
        private const val TYPE_VERTICAL = "rshorts"
    }
}

/*
 * Inline feed item that groups inner items together with a CellMode and has no id.
 */
package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.style.CellStyle

/**
 * mode is kept as given; innerItems, feedSource and cellStyle pass straight to InlineFeedItem.
 */
class SubscriptionInfoFeedItem(val mode: CellMode, innerItems: List<FeedItem>, feedSource: RtFeedSource?, cellStyle: CellStyle) :
    InlineFeedItem(innerItems, feedSource, cellStyle), Serializable {

    /**
     * There is never an id here, so this is always null.
     */
    override fun uniqueId(): String? {
        return null
    }


    enum class CellMode : Serializable {
        NORMAL,
        ERROR,
        UNAUTHORIZED,
        EMPTY
    }
}

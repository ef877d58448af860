package ru.renritec.rutubecore.model.feeditems

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.network.style.CellStyle

class SubscriptionInfoFeedItem(val mode: CellMode, innerItems: List<FeedItem>, feedSource: RtFeedSource?, cellStyle: CellStyle) :
    InlineFeedItem(innerItems, feedSource, cellStyle), Serializable {

    /**
     * There is never an id here; a Void? return can only be null.
     */
    override fun uniqueId(): Void? {
        return null
    }


    enum class CellMode : Serializable {
        NORMAL,
        ERROR,
        UNAUTHORIZED,
        EMPTY
    }
}

package ru.renritec.rutubecore.model

import android.graphics.Rect
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * A click on a feed cell: where it was, what item, and the cell style name; the parent presenters
 * add the rest of the playlist and the analytics source on the way up.
 */
class ResourceClickInfo(
    val rect: Rect?,
    val feedItem: FeedItem,
    val name: String,
    val index: Int? = null,
    val shelvePosition: Int? = null,
    val parentFeedUrl: String? = null,
) {
    var playlist: ArrayList<FeedItem>? = null
    var source: String? = null
    var sourceFrom: SourceFrom? = null
    var sourceTitle: String? = null
}

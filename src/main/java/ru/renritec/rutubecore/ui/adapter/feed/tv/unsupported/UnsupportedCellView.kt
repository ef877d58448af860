/*
 * View contract that accepts any FeedItem, unlike VideoCellView, which takes only DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.unsupported

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface UnsupportedCellView : BaseResourceView {
    fun setItem(feedItem: FeedItem)
}

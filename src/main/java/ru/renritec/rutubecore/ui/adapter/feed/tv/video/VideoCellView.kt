/*
 * Video cell view contract whose setItem takes only a DefaultFeedItem, so callers must narrow
 * items first.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.video

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface VideoCellView : BaseResourceView {
    fun setItem(feedItem: DefaultFeedItem)
}

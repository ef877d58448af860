/*
 * Internal contract for a channel search cell, which receives the whole ChannelSearchFeedItem to
 * render.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.channelSearch

import ru.renritec.rutubecore.model.feeditems.tv.ChannelSearchFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

/**
 * @suppress
 */
internal interface ChannelSearchCellView : BaseResourceView {
    fun setItem(feedItem: ChannelSearchFeedItem)
}

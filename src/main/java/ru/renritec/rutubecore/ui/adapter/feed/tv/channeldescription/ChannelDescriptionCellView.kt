/*
 * Contract through which ChannelDescriptionCellPresenter passes the whole
 * ChannelDescriptionFeedItem to the cell for rendering.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.channeldescription

import ru.renritec.rutubecore.model.feeditems.tv.ChannelDescriptionFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

/**
 * @suppress
 */
interface ChannelDescriptionCellView : BaseResourceView {
    fun setItem(feedItem: ChannelDescriptionFeedItem)
}

/*
 * Sets the contract an inline TV banner cell view must fulfil, taking an InlineFeedItem rather
 * than a DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.tvbanner

import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface TvBannerInlineCellView : BaseResourceView {
    fun setItem(feedItem: InlineFeedItem)
}

/*
 * Sets the contract a TV banner cell view must fulfil so its presenter can pass it a
 * DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.tvbanner

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface TvBannerCellView : BaseResourceView {
    fun setItem(feedItem: DefaultFeedItem)
}

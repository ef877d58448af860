/*
 * Sets the contract a promo cell view must fulfil so its presenter can pass it a DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.promo

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface PromoCellView : BaseResourceView {
    fun setItem(feedItem: DefaultFeedItem)
}

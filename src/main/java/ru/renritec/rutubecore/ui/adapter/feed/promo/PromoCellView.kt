/*
 * Declares the call through which a promo cell's presenter hands it a DefaultFeedItem to show.
 */
package ru.renritec.rutubecore.ui.adapter.feed.promo

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface PromoCellView : BaseResourceView {

    fun setItem(feedItem: DefaultFeedItem)
}

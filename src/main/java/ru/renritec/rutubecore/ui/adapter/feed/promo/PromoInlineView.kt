/*
 * Declares the call through which the inline promo presenter hands its view a DefaultFeedItem to
 * display.
 */
package ru.renritec.rutubecore.ui.adapter.feed.promo

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface PromoInlineView : BaseResourceView {

    fun setItem(feedItem: DefaultFeedItem)
}

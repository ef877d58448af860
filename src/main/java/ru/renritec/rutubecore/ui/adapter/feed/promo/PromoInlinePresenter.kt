/*
 * Passes its feed item, cast to DefaultFeedItem, to a PromoInlineView when it attaches. Unlike
 * PromoCellPresenter, a failed cast is not caught.
 */
package ru.renritec.rutubecore.ui.adapter.feed.promo

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class PromoInlinePresenter(
    feedItem: FeedItem,
) : BaseResourcePresenter<PromoInlineView>(
    feedItem = feedItem,
) {

    override fun onAttachView(view: PromoInlineView) {
        view.setItem(feedItem as DefaultFeedItem)
    }
}

/*
 * Passes its feed item, cast to DefaultFeedItem, to a PromoCellView when it attaches. Any
 * exception, such as a failed cast, is printed and not rethrown.
 */
package ru.renritec.rutubecore.ui.adapter.feed.promo

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class PromoCellPresenter(
    feedItem: FeedItem,
) : BaseResourcePresenter<PromoCellView>(feedItem) {

    override fun onAttachView(view: PromoCellView) {
        try {
            view.setItem(feedItem as DefaultFeedItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

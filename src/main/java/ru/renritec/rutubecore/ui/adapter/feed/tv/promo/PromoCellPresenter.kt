/*
 * Binds a promo cell: the presenter holds a generic FeedItem and, on attach, hands it to
 * PromoCellView only when it is a DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.promo

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class PromoCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<PromoCellView>(feedItem) {

    /**
     * Any other item type makes the safe cast yield null, so the view receives nothing.
     */
    override fun onAttachView(view: PromoCellView) {
        (feedItem as? DefaultFeedItem)?.let {
            view.setItem(it)
        }
    }
}

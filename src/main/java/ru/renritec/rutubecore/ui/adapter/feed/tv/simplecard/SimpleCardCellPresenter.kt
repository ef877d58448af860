/*
 * Binds a simple-card cell: the presenter holds a generic FeedItem and, on attach, hands it to
 * SimpleCardCellView only when it is a DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.simplecard

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class SimpleCardCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<SimpleCardCellView>(feedItem) {

    /**
     * A non-DefaultFeedItem makes the safe cast yield null, so setItem is skipped.
     */
    override fun onAttachView(view: SimpleCardCellView) {
        (feedItem as? DefaultFeedItem)?.let {
            view.setItem(it)
        }
    }
}

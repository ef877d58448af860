/*
 * Binds a subscriptions cell: the presenter holds a generic FeedItem and, on attach, hands it to
 * SubscriptionsCellView only when it is a DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.subscriptions

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class SubscriptionsCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<SubscriptionsCellView>(feedItem) {

    /**
     * Any other item type makes the safe cast yield null, so the view is left without an item.
     */
    override fun onAttachView(view: SubscriptionsCellView) {
        (feedItem as? DefaultFeedItem)?.let {
            view.setItem(it)
        }
    }
}

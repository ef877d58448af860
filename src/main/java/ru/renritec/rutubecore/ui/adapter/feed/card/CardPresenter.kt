/*
 * Presenter that, once a CardView attaches, hands it the whole feed item to render as is.
 */
package ru.renritec.rutubecore.ui.adapter.feed.card

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class CardPresenter(feedItem: FeedItem) : BaseResourcePresenter<CardView>(feedItem) {

    public override fun onAttachView(view: CardView) {
        view.setItem(feedItem)
    }
}

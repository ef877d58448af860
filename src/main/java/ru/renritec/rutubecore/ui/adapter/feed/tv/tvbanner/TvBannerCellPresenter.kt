/*
 * Binds a TV banner cell: the presenter holds a generic FeedItem and, on attach, hands it to
 * TvBannerCellView only when it is a DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.tvbanner

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class TvBannerCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<TvBannerCellView>(feedItem) {

    /**
     * A non-DefaultFeedItem makes the safe cast yield null, so setItem is skipped.
     */
    override fun onAttachView(view: TvBannerCellView) {
        (feedItem as? DefaultFeedItem)?.let {
            view.setItem(it)
        }
    }
}

/*
 * Fills a mixed cell view from its feed item when the view attaches.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.mixed

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

internal class MixedCellPresenter(feedItem: FeedItem) : BaseResourcePresenter<MixedCellView>(feedItem) {

    /**
     * Only a DefaultFeedItem reaches setItem. Any other FeedItem fails the safe cast, so the view
     * keeps its current content.
     */
    override fun onAttachView(view: MixedCellView) {
        (feedItem as? DefaultFeedItem)?.let { defaultFeedItem ->
            view.setItem(defaultFeedItem)
        }
    }
}

/*
 * Passes the picture URL of the cell's resource to the view on attach; the item must be a
 * DefaultFeedItem, and a null resource gives a null URL.
 */
package ru.renritec.rutubecore.ui.adapter.feed.fastlink

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class FastLinkCellPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<FastLinkCellView>(feedItem) {

    override fun onAttachView(view: FastLinkCellView) {
        view.setImageUrl((feedItem as DefaultFeedItem).resource?.picture)
    }
}

/*
 * Passes the feed item to a catalog list cell view on attach, after the base attach logic, only if
 * it is a DefaultFeedItem; other items leave the view unset.
 */
package ru.renritec.rutubecore.ui.adapter.feed.catalogListItem

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class CatalogListItemCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<CatalogListItemCellView>(feedItem) {

    override fun onAttachView(view: CatalogListItemCellView) {
        super.onAttachView(view)
        (feedItem as? DefaultFeedItem)?.let {
            view.setItem(it)
        }
    }
}

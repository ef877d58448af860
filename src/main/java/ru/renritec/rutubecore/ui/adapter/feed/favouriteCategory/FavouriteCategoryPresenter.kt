/*
 * Binds a favourite-category feed item to its cell when the view attaches, choosing which picture
 * to show and the matching background.
 */
package ru.renritec.rutubecore.ui.adapter.feed.favouriteCategory

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

/**
 * Presenter для ячейки избранной категории
 */
class FavouriteCategoryPresenter(feedItem: FeedItem) : BaseResourcePresenter<FavouriteCategoryCellView>(feedItem) {

    override fun onAttachView(view: FavouriteCategoryCellView) {
        super.onAttachView(view)
        // Items that are not DefaultFeedItem, or that have no resource, leave the view untouched
        // after the base attach.
        val item = feedItem as? DefaultFeedItem ?: return
        item.resource?.also {
            // With no catalog picture, the plain picture goes on a transparent background.
            // Otherwise the catalog picture gets the rounded background.
            if (it.catalogPicture == null) {
                view.setImageUrl(it.picture)
                view.useTransparentBackground(true)
            } else {
                view.setImageUrl(it.catalogPicture)
                view.useTransparentBackground(false)
            }
        }
    }
}

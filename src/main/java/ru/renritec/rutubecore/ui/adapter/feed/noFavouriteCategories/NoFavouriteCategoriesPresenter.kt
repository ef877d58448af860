/*
 * Presenter for the no-favourite-categories cell that adds nothing to BaseResourcePresenter and
 * drives any BaseResourceView.
 */
package ru.renritec.rutubecore.ui.adapter.feed.noFavouriteCategories

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

class NoFavouriteCategoriesPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<BaseResourceView>(feedItem) {
}

/*
 * Fills a placeholder cell view from its feed item when the view attaches.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.placeholder

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.tv.PlaceholderFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

internal class PlaceholderCellPresenter(feedItem: FeedItem) : BaseResourcePresenter<PlaceholderCellView>(feedItem) {

    /**
     * The safe cast lets only a PlaceholderFeedItem through, whatever the lambda parameter is
     * called. Any other item leaves the view untouched.
     */
    override fun onAttachView(view: PlaceholderCellView) {
        (feedItem as? PlaceholderFeedItem)?.let { defaultFeedItem ->
            view.setItem(defaultFeedItem)
        }
    }
}

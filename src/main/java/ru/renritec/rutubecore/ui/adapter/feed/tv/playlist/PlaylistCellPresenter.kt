/*
 * Fills a playlist cell view from its feed item when the view attaches.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.playlist

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

internal class PlaylistCellPresenter(feedItem: FeedItem) : BaseResourcePresenter<PlaylistCellView>(feedItem) {

    /**
     * If the item is not a DefaultFeedItem, the safe cast gives null and setItem is skipped, so no
     * error is raised.
     */
    override fun onAttachView(view: PlaylistCellView) {
        (feedItem as? DefaultFeedItem)?.let { defaultFeedItem ->
            view.setItem(defaultFeedItem)
        }
    }
}

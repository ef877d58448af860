/*
 * Fills a playlist video cell view from its feed item when the view attaches.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.playlistVideo

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

internal class PlaylistVideoCellPresenter(feedItem: FeedItem) : BaseResourcePresenter<PlaylistVideoCellView>(feedItem) {
    /**
     * Only a DefaultFeedItem is passed to setItem. Any other FeedItem fails the safe cast, and the
     * view is left unchanged.
     */
    override fun onAttachView(view: PlaylistVideoCellView) {
        (feedItem as? DefaultFeedItem)?.let { defaultFeedItem ->
            view.setItem(defaultFeedItem)
        }
    }
}

/*
 * Fills a LiveVideoCellView from a feed item when the view attaches. It does this only when the
 * item is a LiveVideoFeedItem, and it can replace the title later.
 */
package ru.renritec.rutubecore.ui.adapter.feed.live

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.LiveVideoFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class LiveVideoCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<LiveVideoCellView>(feedItem) {

    private val TAG by lazy { LiveVideoCellPresenter::class.java.simpleName }

    override fun onAttachView(view: LiveVideoCellView) {
        super.onAttachView(view)
        // Each value is pushed only when it is non-null. A missing title, source name, thumbnail
        // or livestream flag leaves what the view already shows.
        if (feedItem is LiveVideoFeedItem) {
            (feedItem as LiveVideoFeedItem).currentTitle?.let { view.setTitle(it) }
            feedItem.feedSource?.name?.let { view.setDetails(it) }
            (feedItem as LiveVideoFeedItem).description?.thumbnailUrl?.let { view.setImageUrl(it) }
            (feedItem as LiveVideoFeedItem).description?.isLivestream?.let {
                view.setLiveMarkVisibility(
                    it
                )
            }
        }
    }

    /**
     * Does nothing when title is null or when view is null.
     */
    fun updateTitle(title: String?) {
        title?.let {
            view?.setTitle(title)
        }
    }
}

package ru.renritec.rutubecore.ui.adapter.feed.tv.video

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class VideoCellPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<VideoCellView>(feedItem) {

    /**
     * For any other item type setItem is never called, so the view stays as it was.
     */
    override fun onAttachView(view: VideoCellView) {
        // Only default feed items can be shown as a video cell
        (feedItem as? DefaultFeedItem)?.let {
            view.setItem(it)
        }
    }
}

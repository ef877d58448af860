/*
 * Passes a channel description feed item to its cell view when the view attaches.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.channeldescription

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.tv.ChannelDescriptionFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

/**
 * @suppress
 */
class ChannelDescriptionCellPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<ChannelDescriptionCellView>(feedItem) {

    override fun onAttachView(view: ChannelDescriptionCellView) {
        // For any other FeedItem type, the method returns early and leaves the view untouched.
        val item = feedItem as? ChannelDescriptionFeedItem ?: return
        view.setItem(item)
    }
}

/*
 * Fills an inline cell view from its feed item when the view attaches.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.inline

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

internal class FeedInlineCellPresenter(feedItem: FeedItem) : BaseResourcePresenter<FeedInlineCellView>(feedItem) {

    /**
     * The item is typed only as FeedItem. If it is not an InlineFeedItem, the safe cast gives null
     * and setItem is never called.
     */
    override fun onAttachView(view: FeedInlineCellView) {
        (feedItem as? InlineFeedItem)?.let { inlineFeedItem ->
            view.setItem(inlineFeedItem)
        }
    }
}

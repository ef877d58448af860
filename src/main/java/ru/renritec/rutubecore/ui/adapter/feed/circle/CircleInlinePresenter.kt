/*
 * Fills a circular inline view with a resource's video picture and formatted title when the view
 * attaches.
 */
package ru.renritec.rutubecore.ui.adapter.feed.circle

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class CircleInlinePresenter(feedItem: FeedItem) : BaseResourcePresenter<CircleInlineView>(feedItem) {
    override fun onAttachView(view: CircleInlineView) {
        // Hard cast: any other FeedItem type throws here.
        val item = (feedItem as DefaultFeedItem)
        view.setImageUrl(item.resource.videoPicture)
        view.setTitle(item.resource.formattedTitle.orEmpty())
    }
}

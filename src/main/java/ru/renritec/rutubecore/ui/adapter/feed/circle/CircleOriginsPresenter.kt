/*
 * Fills the same circular view as the inline presenter, but with the resource's avatar and
 * formatted name.
 */
package ru.renritec.rutubecore.ui.adapter.feed.circle

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class CircleOriginsPresenter(feedItem: FeedItem) : BaseResourcePresenter<CircleInlineView>(feedItem) {
    override fun onAttachView(view: CircleInlineView) {
        // Any FeedItem that is not a DefaultFeedItem throws here.
        val item = (feedItem as DefaultFeedItem)
        view.setImageUrl(item.resource.avatar)
        view.setTitle(item.resource.formattedName.orEmpty())
    }
}

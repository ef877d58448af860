/*
 * Contract for a feed cell view that is filled from an InlineFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.inline

import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

internal interface FeedInlineCellView : BaseResourceView {
    fun setItem(feedItem: InlineFeedItem)
}

/*
 * Contract for a mixed feed cell view that is filled from a DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.mixed

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

internal interface MixedCellView : BaseResourceView {
    fun setItem(feedItem: DefaultFeedItem)
}

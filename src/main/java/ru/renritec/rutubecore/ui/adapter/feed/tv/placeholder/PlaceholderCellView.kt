/*
 * Contract for a placeholder feed cell view that is filled from a PlaceholderFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.placeholder

import ru.renritec.rutubecore.model.feeditems.tv.PlaceholderFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

internal interface PlaceholderCellView : BaseResourceView {
    fun setItem(feedItem: PlaceholderFeedItem)
}

/*
 * Contract for a playlist feed cell view that is filled from a DefaultFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.playlist

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

internal interface PlaylistCellView : BaseResourceView {
    fun setItem(feedItem: DefaultFeedItem)
}

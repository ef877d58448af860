/*
 * History header cell contract with only setItem, which its presenter calls on attach.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.header

import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

internal interface HeaderHistoryCellView : BaseResourceView {
    fun setItem(feedItem: DecoratorFeedItem)
}

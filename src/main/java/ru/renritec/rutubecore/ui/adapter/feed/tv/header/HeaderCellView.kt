/*
 * Header cell contract with two entry points, setItem for attach and bind for bind, both taking a
 * DecoratorFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.header

import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

internal interface HeaderCellView : BaseResourceView {
    fun setItem(feedItem: DecoratorFeedItem)
    fun bind(feedItem: DecoratorFeedItem)
}

/*
 * Sets the contract a tabs cell view must fulfil so its presenter can push a typed TabsFeedItem
 * into it.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.tabs

import ru.renritec.rutubecore.model.feeditems.tv.TabsFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface TabsCellView : BaseResourceView {
    fun setItem(feedItem: TabsFeedItem)
}

/*
 * The view contract for the subscriptions cell. The presenter calls setMode first, and calls
 * setItems and setTitle only in NORMAL mode. SubscriptionsCellHolder implements it.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptions

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.SubscriptionInfoFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider

interface SubscriptionsCellView : BaseResourceView {
    fun setItems(resources: List<DefaultFeedItem>, presenterPrivider: IPresenterListProvider)
    fun setTitle(name: String?)
    fun setMode(mode: SubscriptionInfoFeedItem.CellMode)
}

/*
 * Contract the presenter uses to fill a subscription cell and switch its dimmed state.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptionInline

import ru.renritec.rutubecore.model.feeditems.SubscriptionInlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

internal interface SubscriptionInlineCellView : BaseResourceView {
    fun setItem(feedItem: SubscriptionInlineFeedItem)
    fun setItemSelection(isUnselected: Boolean)
}

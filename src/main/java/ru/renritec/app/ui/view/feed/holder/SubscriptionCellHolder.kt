/*
 * Shows a feed item in a subscriptions cell by forwarding each setItem call straight to the
 * wrapped SubscriptionView, without changing the item.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.SubscriptionView
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.subscriptions.SubscriptionsCellView

class SubscriptionCellHolder(view: View) : BaseResourceHolder(view), SubscriptionsCellView {

    /**
     * The view must be a SubscriptionView, or construction throws.
     */
    private val subscriptionsView: SubscriptionView = view as SubscriptionView

    override fun setItem(feedItem: DefaultFeedItem) {
        subscriptionsView.setData(feedItem)
    }
}

/*
 * Shows a feed item in a promo cell by passing it to the wrapped PromoView in non-inline mode.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.PromoView
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.promo.PromoCellView

class PromoCellHolder(view: View) : BaseResourceHolder(view), PromoCellView {

    /**
     * Construction throws ClassCastException unless the view is a PromoView.
     */
    private val promoView: PromoView = view as PromoView

    override fun setItem(feedItem: DefaultFeedItem) {
        promoView.setData(feedItem, isInline = false)
    }
}

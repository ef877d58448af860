/*
 * Shows a feed item in a promo cell by passing it to the wrapped PromoView with isInline set to
 * true.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.PromoView
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.promo.PromoInlineCellView

class PromoInlineCellHolder(view: View) : BaseResourceHolder(view), PromoInlineCellView {

    private val promoView: PromoView = view as PromoView

    override fun setItem(feedItem: DefaultFeedItem) {
        // Uses the same view type as PromoCellHolder; this flag is the only difference.
        promoView.setData(feedItem, isInline = true)
    }
}

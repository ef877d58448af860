/*
 * Shows a feed item in a TV banner cell by forwarding each setItem call to the wrapped
 * TvBannerView.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.TvBannerView
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.tvbanner.TvBannerCellView

class TvBannerCellHolder(view: View) : BaseResourceHolder(view), TvBannerCellView {

    /**
     * Construction throws ClassCastException unless the view is a TvBannerView.
     */
    private val tvBannerView: TvBannerView = view as TvBannerView

    override fun setItem(feedItem: DefaultFeedItem) {
        tvBannerView.setData(feedItem)
    }
}

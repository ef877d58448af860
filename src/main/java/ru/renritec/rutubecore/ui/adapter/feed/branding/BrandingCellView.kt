package ru.renritec.rutubecore.ui.adapter.feed.branding

import ru.renritec.rutubeapi.network.request.feed.RtBanner
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface BrandingCellView : BaseResourceView {
    fun initPager(items: List<RtBanner>)

    /**
     * Stops what the cell runs while shown (the banner ticker, its click listener).
     */
    fun runExtrasWhenDetaching()
}

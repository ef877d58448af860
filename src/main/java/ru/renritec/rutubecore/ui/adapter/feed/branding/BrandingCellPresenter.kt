/*
 * Drives a branding feed cell: on attach it hands the item's banners to the view's pager when the
 * item is a BrandingFeedItem with non-null banners, and it forwards banner clicks to the parent
 * presenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.branding

import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.BrandingFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class BrandingCellPresenter(feedItem: FeedItem) : BaseResourcePresenter<BrandingCellView>(feedItem) {

    private val TAG by lazy { BrandingCellPresenter::class.java.simpleName }

    override fun onAttachView(view: BrandingCellView) {
        super.onAttachView(view)
        (feedItem as? BrandingFeedItem)?.bgBanners?.let {
            view.initPager(it)
        }
    }

    override fun onDetachView(view: BrandingCellView) {
        // Lets the view stop its own work before the base detach runs.
        view.runExtrasWhenDetaching()
        super.onDetachView(view)
    }

    fun onResourceClicked(info: ResourceClickInfo?) {
        parentPresenter?.onResourceClick(info)
    }
}

/*
 * On attach, hands the whole feed item, of any subtype, unchanged to the UnsupportedCellView
 * through setItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.unsupported

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class UnsupportedCellPresenter(
    feedItem: FeedItem,
) : BaseResourcePresenter<UnsupportedCellView>(feedItem) {

    override fun onAttachView(view: UnsupportedCellView) {
        view.setItem(feedItem)
    }
}

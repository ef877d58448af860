/*
 * Presents an inline TV banner cell. When a view attaches, the presenter passes its feed item to
 * that view only if the item is an InlineFeedItem.
 */
package ru.renritec.app.ui.view.feed.presenter

import org.koin.core.component.KoinComponent
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.tvbanner.TvBannerInlineCellView

class TvBannerInlineCellPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<TvBannerInlineCellView>(
    feedItem = feedItem
), KoinComponent {

    override fun onAttachView(view: TvBannerInlineCellView) {
        (feedItem as? InlineFeedItem)?.let { item ->
            view.setItem(item)
        }
    }
}

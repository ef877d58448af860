/*
 * Passes a DecoratorFeedItem to a history header cell, only when the view attaches.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.header

import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

internal class HeaderHistoryCellPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<HeaderHistoryCellView>(feedItem) {

    override fun onAttachView(view: HeaderHistoryCellView) {
        // Unlike HeaderCellPresenter, this presenter does not override onBindView.
        val item = feedItem as? DecoratorFeedItem ?: return
        view.setItem(item)
    }
}

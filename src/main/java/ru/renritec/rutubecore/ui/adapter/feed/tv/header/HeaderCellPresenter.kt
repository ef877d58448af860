/*
 * Drives a header cell from a DecoratorFeedItem. It calls setItem when the view attaches and bind
 * when it binds, and skips both for other item types.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.header

import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

internal class HeaderCellPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<HeaderCellView>(feedItem) {

    override fun onAttachView(view: HeaderCellView) {
        val item = feedItem as? DecoratorFeedItem ?: return
        view.setItem(item)
    }

    override fun onBindView(view: HeaderCellView) {
        val item = feedItem as? DecoratorFeedItem ?: return
        view.bind(item)
    }
}

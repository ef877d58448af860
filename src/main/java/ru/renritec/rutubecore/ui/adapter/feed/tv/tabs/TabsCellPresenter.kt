/*
 * Binds a tabs cell: the presenter holds a generic FeedItem and, on attach, passes it to
 * TabsCellView only if it is a TabsFeedItem.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.tabs

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.tv.TabsFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class TabsCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<TabsCellView>(feedItem) {

    /**
     * Any other item type makes the safe cast yield null, so setItem is never called.
     */
    override fun onAttachView(view: TabsCellView) {
        (feedItem as? TabsFeedItem)?.apply { view.setItem(this) } ?: return
    }
}

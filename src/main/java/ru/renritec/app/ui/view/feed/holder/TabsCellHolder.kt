/*
 * Shows a tabs feed item by forwarding it to the wrapped TabsView. Unlike the other holders, it
 * takes a TabsFeedItem rather than a DefaultFeedItem.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.TabsView
import ru.renritec.rutubecore.model.feeditems.tv.TabsFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.tabs.TabsCellView

class TabsCellHolder(view: View) : BaseResourceHolder(view), TabsCellView {

    private val tabsView: TabsView = view as TabsView

    override fun setItem(feedItem: TabsFeedItem) {
        tabsView.setData(feedItem)
    }
}

/*
 * Binds a channel description item to the holder's root view, which must itself be a
 * ChannelDescriptionView and gets the whole item unchanged.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.ChannelDescriptionView
import ru.renritec.rutubecore.model.feeditems.tv.ChannelDescriptionFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.channeldescription.ChannelDescriptionCellView

class ChannelDescriptionCellHolder(view: View) : BaseResourceHolder(view), ChannelDescriptionCellView {
    /**
     * The cast throws ClassCastException at construction if the root is another view type.
     */
    private val channelDescriptionView = view as ChannelDescriptionView

    override fun setItem(feedItem: ChannelDescriptionFeedItem) {
        channelDescriptionView.setData(feedItem)
    }
}

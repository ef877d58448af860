/*
 * Contract for a channel info row, which receives the whole DefaultFeedItem to render at once.
 */
package ru.renritec.rutubecore.ui.adapter.feed.channelInfo

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface ChannelInfoView : BaseResourceView {

    fun setItem(feedItem: DefaultFeedItem)
}

/*
 * Presents a channel entry in a feed: it fills the ChannelInfoView on attach and, after the base
 * click handling, logs a channel click to analytics.
 */
package ru.renritec.rutubecore.ui.adapter.feed.channelInfo

import android.graphics.Rect

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class ChannelInfoPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<ChannelInfoView>(feedItem),
    KoinComponent {

    /** Аналитика. */
    internal val mainAppAnalyticsLogger: IMainAppAnalyticsLogger by inject()

    init {
        RtApp.component.inject(this)
    }

    override fun onAttachView(view: ChannelInfoView) {
        (feedItem as? DefaultFeedItem)?.let {
            view.setItem(feedItem = it)
        }
    }

    override fun onClick(itemRect: Rect?) {
        super.onClick(itemRect)
        // The id is the author id as a string, or empty when the item is not a DefaultFeedItem or
        // any link is null; source is always Subscriptions.
        mainAppAnalyticsLogger.onChannelClick(
            channelId = (feedItem as? DefaultFeedItem)?.resource?.author?.id?.toString().orEmpty(),
            source = SourceFrom.Subscriptions
        )
    }
}

package ru.renritec.app.manager.analytics.feed.click.channel

import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * Analytics hook for taps on channel cards. feedView may be null.
 */
interface ChannelClickEventTracker {

    /**
     * Обработать нажатие на канал.
     *
     * @param feedItem Тап по карточке канала
     */
    fun onChannelClick(feedItem: FeedItem, feedView: FeedView?)
}

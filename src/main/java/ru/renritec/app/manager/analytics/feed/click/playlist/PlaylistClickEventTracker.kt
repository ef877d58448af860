package ru.renritec.app.manager.analytics.feed.click.playlist

import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * Analytics hook for taps on playlist cards within a feed.
 */
interface PlaylistClickEventTracker {

    /**
     * Обработать нажатие на плейлист.
     *
     * @param feedItem Тап по карточке плейлиста
     * @param feedView [FeedView] фида
     */
    fun onPlaylistClick(feedItem: FeedItem, feedView: FeedView)
}

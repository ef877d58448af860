/*
 * Declares the hook that reports a click on a video item shown in a feed view.
 */
package ru.renritec.app.manager.analytics.feed.click.video

import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.rutubecore.model.feeditems.FeedItem

interface VideoClickEventTracker {

    fun onVideoClick(
        feedItem: FeedItem,
        feedView: FeedView,
    )
}

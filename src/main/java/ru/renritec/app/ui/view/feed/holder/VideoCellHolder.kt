/*
 * Shows a feed item in a video cell by forwarding each setItem call to the wrapped VideoView.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.VideoView
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.video.VideoCellView

class VideoCellHolder(view: View) : BaseResourceHolder(view), VideoCellView {

    /**
     * Construction throws ClassCastException unless the view is a VideoView.
     */
    private val videoView: VideoView = view as VideoView

    override fun setItem(feedItem: DefaultFeedItem) {
        videoView.setData(feedItem)
    }
}

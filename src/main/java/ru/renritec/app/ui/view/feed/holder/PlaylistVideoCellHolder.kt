/*
 * Passes a default feed item unchanged to the root view, which must be a PlaylistVideoView, or the
 * cast in the field initializer throws.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.PlaylistVideoView
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.playlistVideo.PlaylistVideoCellView

class PlaylistVideoCellHolder(view: View) : BaseResourceHolder(view), PlaylistVideoCellView {
    private val playlistVideoView = view as PlaylistVideoView

    override fun setItem(feedItem: DefaultFeedItem) {
        playlistVideoView.setData(feedItem)
    }
}

/*
 * Converts a default feed item with toPlaylist and hands the result to the root PlaylistView.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import ru.renritec.app.ui.view.PlaylistView
import ru.renritec.app.utils.extensions.toPlaylist
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.playlist.PlaylistCellView

class PlaylistCellHolder(view: View) : BaseResourceHolder(view), PlaylistCellView {
    /**
     * The cast throws at construction if the root is another view type.
     */
    private val playlistView = view as PlaylistView

    override fun setItem(feedItem: DefaultFeedItem) {
        playlistView.setData(feedItem.toPlaylist())
    }
}

/*
 * Sealed hierarchy of playlist feed inputs, so a when over it can be exhaustive. It covers
 * initialization from VideoDescriptionParams, delivered content or an error, loading more,
 * selecting a video by id, a redraw notice, and a request and result pair for playlist info.
 */
package ru.renritec.rutubecore.ui.fragment.video.playlist

import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.fragment.video.VideoDescriptionParams

sealed class PlaylistFeedAction {
    class InitPlaylist(val params: VideoDescriptionParams, val forceReload: Boolean) : PlaylistFeedAction()
    class Content(val content: List<FeedItem>) : PlaylistFeedAction()
    class Error(val error: Throwable) : PlaylistFeedAction()
    object LoadMore : PlaylistFeedAction()
    class SelectItem(val videoId: String) : PlaylistFeedAction()
    object PlaylistRedrawn : PlaylistFeedAction()
    class PlaylistInfoLoaded(
        val type: PlaylistsHelper.PlaylistType,
        val counts: Int,
        val playlistId: String,
        val playlistName: String,
        val playlistAuthor: String,
        val playlistStartedVideoId: String
    ) : PlaylistFeedAction()

    /**
     * Holds the same id, author and start video fields as PlaylistInfoLoaded, but no type, count
     * or name.
     */
    class LoadPlaylistInfo(
        val playlistId: String,
        val playlistAuthor: String,
        val playlistStartedVideoId: String
    ) : PlaylistFeedAction()
}

/*
 * Immutable state of a playlist feed: optional playlist details, its feed items and three flags,
 * with defaults giving an empty list and every flag false.
 */
package ru.renritec.rutubecore.ui.fragment.video.playlist

import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubecore.model.feeditems.FeedItem

data class PlaylistFeedState(
    val playlistInfo: PlaylistInfo? = null,
    val content: List<FeedItem> = emptyList(),
    val progress: Boolean = false,
    val loadMore: Boolean = false,
    val errorStub: Boolean = false
) {

    /**
     * Without a started video, playlistStartedVideoId stays null and playlistStartedVideoIndex
     * stays -1.
     */
    data class PlaylistInfo(
        val type: PlaylistsHelper.PlaylistType,
        val counts: Int,
        val playlistId: String,
        val playlistName: String,
        val playlistAuthor: String,
        val playlistVideoCount: String = "",
        val playlistStartedVideoId: String? = null,
        val playlistStartedVideoIndex: Int = -1
    )
}

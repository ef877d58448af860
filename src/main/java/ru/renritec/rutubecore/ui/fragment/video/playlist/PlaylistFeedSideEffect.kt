/*
 * Sealed set of feed effects: refresh the recycler, scroll to a position, or report a playlist URL
 * and video id.
 */
package ru.renritec.rutubecore.ui.fragment.video.playlist

sealed class PlaylistFeedSideEffect {
    object RefreshRecycler : PlaylistFeedSideEffect()
    class ScrollTo(val position: Int) : PlaylistFeedSideEffect()
    class PlaylistContentInitialized(
        val playlistUrl: String,
        val videoId: String
    ) : PlaylistFeedSideEffect()
}

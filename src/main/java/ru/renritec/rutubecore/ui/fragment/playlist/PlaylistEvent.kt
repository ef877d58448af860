/*
 * Events for the playlist screen: add more videos, ask for an auth dialog, or show videos with an
 * optional author id.
 */
package ru.renritec.rutubecore.ui.fragment.playlist

import ru.renritec.rutubecore.model.feeditems.FeedItem

sealed class PlaylistEvent {
    data class AddMoreVideos(
        val newVideos: List<FeedItem>?
    ) : PlaylistEvent()

    object ShowAuthDialog : PlaylistEvent()
    data class ShowVideos(
        val videos: List<FeedItem>?,
        val authorId: String?
    ) : PlaylistEvent()
}

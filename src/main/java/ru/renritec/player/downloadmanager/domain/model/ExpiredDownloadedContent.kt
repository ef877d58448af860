/*
 * Marks expired downloaded content as either a user's metadata entry or a video, each flagged when
 * currently playing.
 */
package ru.renritec.player.downloadmanager.domain.model

interface ExpiredDownloadedContent {
    val isNowPlaying: Boolean

    data class Metadata(
        val userId: Long,
        val videoId: String,
        override val isNowPlaying: Boolean,
    ) : ExpiredDownloadedContent

    /**
     * Unlike Metadata, this carries no user id.
     */
    data class Video(
        val videoId: String,
        override val isNowPlaying: Boolean,
    ) : ExpiredDownloadedContent
}

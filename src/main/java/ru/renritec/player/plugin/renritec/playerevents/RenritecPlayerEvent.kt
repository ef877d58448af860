/*
 * Defines the closed set of events that plugins can send to the player: singleton objects for
 * signals with no data, and data classes for UI mode switches, quality changes, video start
 * details and the shorts index.
 */
package ru.renritec.player.plugin.renritec.playerevents

import ru.renritec.multiplatform.shared.video.entity.ContentTypeParams

/**
 * Sealed, so a `when` over RenritecPlayerEvent is exhaustive and must be extended when a new event
 * is added.
 */
sealed interface RenritecPlayerEvent {
    //video events
    object EndScreenNextVideoClicked: RenritecPlayerEvent
    object EndScreenRestartButtonClicked: RenritecPlayerEvent
    object VideoPlayedAgain: RenritecPlayerEvent
    object ResumedFromBackground: RenritecPlayerEvent
    object StopedByBackground: RenritecPlayerEvent

    /**
     * Both modes travel as plain strings, so receivers compare or parse the names themselves.
     */
    data class ChangeUiMode(
        val newUiMode: String,
        val oldUiMode: String,
    ) : RenritecPlayerEvent

    /**
     * Every field has a default, so this event can be sent even when neither quality is known.
     */
    data class VideoQualityChanged(
        val oldQuality: String? = null,
        val newQuality: String? = null,
        val isStartedQuality: Boolean = false,
    ) : RenritecPlayerEvent

    /**
     * With defaults only, this describes an unidentified, non-downloaded, non-playlist start.
     */
    data class VideoStart(
        val videoId: String? = null,
        val isDownloadedVideo: Boolean = false,
        val contentTypeParams: ContentTypeParams? = null,
        val isPlaylist: Boolean = false,
    ) : RenritecPlayerEvent

    //autoplay events
    object AutoPlayVideoStart: RenritecPlayerEvent

    object RecommendationsShown: RenritecPlayerEvent

    //shorts events
    data class ShortsVideoChanged(
        val index: Int = 0,
    ) : RenritecPlayerEvent

}

package ru.renritec.tv.feature.legacyplayer.model

import ru.renritec.tv.feature.legacyplayer.player.RtBufferingReason
import ru.renritec.tv.feature.legacyplayer.player.RtVideoMode

/**
 * A snapshot of the playback: positions in ms, [liveDateTime] the live programme time, [watchTime]
 * the seconds watched.
 */
data class VideoPlaybackInfo(
    val positionMs: Long,
    val durationMs: Long,
    val liveDateTime: Long?,
    val playWhenReady: Boolean,
    val watchTime: Long,
    val isStartingVideo: Boolean?,
    val isAutoQuality: Boolean,
    val bufferingReason: RtBufferingReason,
    val playerMode: RtVideoMode,
    val bufferedPosition: Long?,
    val playbackSpeed: RtVideoSpeed,
    val lowestQualityUrl: String?,
) {
    /**
     * The network bitrate estimate when the video stopped, set by the controller for the log.
     */
    var bitrateEstimateKbps: Long = 0
}

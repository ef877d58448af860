/*
 * Every member returns Unit. onSubtitlesChanged and onTenSecondsOfPlaying alone have empty default
 * bodies, so an implementer must write all the others. Several callbacks pass a VideoPlaybackInfo
 * snapshot alongside their own arguments.
 */
package ru.renritec.tv.feature.legacyplayer.player

import ru.renritec.tv.feature.legacyplayer.model.RtProblemDetails
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.upstream.RtBandwidthMeter

/**
 * Playback, buffering, track and subtitle events of [RtPlayer], delivered on the main thread.
 */
interface IRtPlayerListener {

    fun setAllowScreenSleep(isAllow: Boolean)

    fun onPlayerStateBuffering(playbackInfo: VideoPlaybackInfo, bufferingReason: RtBufferingReason)

    /**
     * Besides the snapshot, this reports the buffering reason separately, the counts of quality
     * changes and seeks during buffering, and the quality in use.
     */
    fun onPlayerStateReadyForPlay(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason,
        qualityChangeCountDuringBuffering: Int,
        seekCountDuringDuffering: Int,
        selectedQuality: RtVideoQuality,
    )

    fun onStartBufferingChunk(url: String)

    fun onFinishBufferingChunk(bytesLoaded: Long, url: String)

    fun onPlayerStateEnded(currentPosition: Long, videoDurationMillis: Long)

    fun onPlayerSetInitialTrack()

    fun onTrackSelected(bitrate: Int, isAuto: Boolean, width: Int, height: Int)

    fun onTimelineChanged(duration: Long, bitrate: Int, bitrates: List<Int>?, edge: String, dive: String)

    fun onProgressChanged(playbackInfo: VideoPlaybackInfo)

    /**
     * The error is an Int code. message, exception and problemDetails are each nullable, so a
     * handler must not rely on any of them.
     */
    fun onSourceError(
        error: Int,
        message: String?,
        exception: Exception?,
        currentPlayInfo: VideoPlaybackInfo,
        problemDetails: RtProblemDetails?,
    )

    fun onSubtitlesChanged(
        subtitlesEnabled: Boolean,
        videoHash: String?,
        byUser: Boolean,
        selectedSubtitle: RtVideoSub,
        lastSelectedSubtitle: RtVideoSub,
    ) {}

    /**
     * Empty by default, so only listeners that read the bandwidth meter need to override it.
     */
    fun onTenSecondsOfPlaying(bandwidthMeter: RtBandwidthMeter) {}
}

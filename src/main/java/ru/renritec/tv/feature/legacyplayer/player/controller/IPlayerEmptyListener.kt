/*
 * Implements every player and controller callback with an empty body, so a host can subclass it
 * and override only the events it needs. The only default that returns a value is
 * interceptVideoOpen, which returns false. It also adds two open hooks, for dropped frames and
 * viewport mode, that neither interface declares.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller

import ru.renritec.rutubeapi.network.log.events.player.RtLogViewportModeEvent
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.model.RtProblemDetails
import ru.renritec.tv.feature.legacyplayer.model.RtVideoInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality
import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.AdvertData
import ru.renritec.tv.feature.legacyplayer.player.RtBufferingReason

/**
 * Open and concrete rather than abstract, so object : IPlayerEmptyListener() {} compiles with no
 * overrides; the overridden members stay open for subclasses.
 */
open class IPlayerEmptyListener : IPlayerControllerListener {

    override fun onTrackinfoOptionsFinish(
        optionsResponse: RtOptionsResponse?,
        trackinfoResponse: RtPlayTrackinfoResponse?
    ) {
    }

    override fun onStartVideoInitialization(video: RtVideo) {}

    override fun onEndVideoScreenNextTimer(currentVideoId: String?, nextVideoId: String?) {}

    override fun onEndVideoScreenNextClicked(currentVideoId: String?, nextVideoId: String?) {}

    override fun onEndVideoScreenShowed(currentVideoId: String?, nextVideoId: String?) {}

    override fun interceptVideoOpen(playlist: List<RtVideo>) = false

    override fun onStartOptionsRequst(videoId: String) {}

    override fun onStopCurrentVideo(playerPosition: VideoPlaybackInfo, videoInfo: RtVideoInfo?) {}

    override fun onAdPrepared(advertData: AdvertData) {}

    override fun onAdStarted(advertData: AdvertData) {}

    /**
     * Inherited from IRtPlayerListener, since IPlayerControllerListener does not declare it.
     */
    override fun setAllowScreenSleep(isAllow: Boolean) {}

    override fun onPlayerVisibilityChanged(isVisible: Boolean, isPausedByUser: Boolean) {}

    override fun onPlayerStateBuffering(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason
    ) {}

    /**
     * Besides the playback info, it reports how many quality changes and seeks happened during
     * buffering and which quality was chosen.
     */
    override fun onPlayerStateReadyForPlay(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason,
        qualityChangeCountDuringBuffering: Int,
        seekCountDuringDuffering: Int,
        selectedQuality: RtVideoQuality
    ) {}

    override fun onStartBufferingChunk(url: String) {}

    override fun onPlayerStateEnded(currentPosition: Long, videoDurationMillis: Long) {}

    override fun onPlayerSetInitialTrack() {}

    override fun onFinishBufferingChunk(bytesLoaded: Long, url: String) {}

    override fun onTrackSelected(bitrate: Int, isAuto: Boolean, width: Int, height: Int) {}

    /**
     * Not an override, so it can be reached only through a reference typed as this class or a
     * subclass, not through the interfaces.
     */
    open fun onDroppedFrames(droppedCount: Int) {}

    override fun onTimelineChanged(
        duration: Long,
        bitrate: Int,
        bitrates: List<Int>?,
        edge: String,
        dive: String
    ) {}

    open fun onViewportChanged(mode: RtLogViewportModeEvent.RtLogViewportMode) {}

    override fun onProgressChanged(playbackInfo: VideoPlaybackInfo) {}

    /**
     * error is an Int code passed with an optional message, exception and problem details, any of
     * which may be null.
     */
    override fun onSourceError(
        error: Int,
        message: String?,
        exception: Exception?,
        currentPlayInfo: VideoPlaybackInfo,
        problemDetails: RtProblemDetails?
    ) {}

    override fun onPlayButtonClick(pausedByUser: Boolean, currentPlayInfo: VideoPlaybackInfo?) {}

}

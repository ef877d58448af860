/*
 * Declares the callbacks a player controller sends to its host, on top of the base player events.
 * These cover options and trackinfo loading, video start and stop, visibility, the end-of-video
 * screen, ads and the play button. IPlayerEmptyListener gives no-op versions of all of them.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller

import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoInfo
import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.AdvertData
import ru.renritec.tv.feature.legacyplayer.player.IRtPlayerListener

interface IPlayerControllerListener : IRtPlayerListener {

    /**
     * Either response may be null, so implementers must handle a partial or failed load.
     */
    fun onTrackinfoOptionsFinish(
        optionsResponse: RtOptionsResponse?,
        trackinfoResponse: RtPlayTrackinfoResponse?
    )

    fun onStartOptionsRequst(videoId: String)

    fun onStartVideoInitialization(video: RtVideo)

    fun onStopCurrentVideo(playerPosition: VideoPlaybackInfo, videoInfo: RtVideoInfo?)

    fun onPlayerVisibilityChanged(isVisible: Boolean, isPausedByUser: Boolean)

    fun onEndVideoScreenNextTimer(currentVideoId: String?, nextVideoId: String?)

    fun onEndVideoScreenNextClicked(currentVideoId: String?, nextVideoId: String?)

    fun onEndVideoScreenShowed(currentVideoId: String?, nextVideoId: String?)

    fun onAdStarted(advertData: AdvertData)

    fun onAdPrepared(advertData: AdvertData)

    /**
     * Returns a Boolean decision on the playlist; the no-op implementation returns false.
     */
    fun interceptVideoOpen(playlist: List<RtVideo>): Boolean

    fun onPlayButtonClick(
        pausedByUser: Boolean,
        currentPlayInfo: VideoPlaybackInfo?
    )
}

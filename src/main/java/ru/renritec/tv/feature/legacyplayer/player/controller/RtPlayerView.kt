/*
 * Defines the operations a player controller calls on its screen: UI state, timeline and position,
 * errors, the next-video preview, live mode, and the quality, speed and subtitle picker. Durations
 * and positions are passed in milliseconds.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller

import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.model.PlayButtonState
import ru.renritec.tv.feature.legacyplayer.model.RtChaptersInfo
import ru.renritec.tv.feature.legacyplayer.model.RtQualitiesInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSpeedInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSubsInfo
import ru.renritec.tv.feature.legacyplayer.ui.view.playback.PlaybackImgHelperContract
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.PlayerControlsError
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.PlayerUiState

interface RtPlayerView {

    fun setSubtitleAutomatically(subsInfo: RtSubsInfo)

    /**
     * Takes a set, so several UI states can be applied in one call rather than one at a time.
     */
    fun switchToState(newStates: Set<PlayerUiState>)

    /**
     * isStart tells whether the timed error begins or continues, and millis carries its time
     * value.
     */
    fun updateTimedError(title: String, millis: Long, isStart: Boolean)

    fun setNextVideo(video: RtVideo?)

    fun startNextVideoAnimation()

    fun stopNextVideoAnimation()

    fun setError(error: PlayerControlsError)

    fun setVideoDuration(millis: Long)

    fun setVideoPosition(millis: Long)

    /**
     * Установка кнопки проигрывания
     */
    fun setPlayButtonState(state: PlayButtonState)

    /**
     * Установка данных для получения превьюшек видео в таймлайне
     */
    fun setVideoTimelinePreviewParams(
        thumbnailUrl: String?,
        imgHelper: PlaybackImgHelperContract?
    )

    /**
     * Установка данных о наличии глав
     */
    fun setVideoChapters(chapters: RtChaptersInfo)

    /**
     * Включение/отключение стрима
     */
    fun setLiveStreamMode(isLive: Boolean, dvrAllowed: Boolean)

    /**
     * Opens the picker with the current quality, speed and subtitle info, plus the video id and an
     * author that may be null.
     */
    fun showPlayerPicker(
        qualitiesInfo: RtQualitiesInfo,
        speedInfo: RtSpeedInfo,
        subsInfo: RtSubsInfo,
        videoId: String,
        author: String?
    )
}

/*
 * Caches every value pushed to the player controls so callers can drive RtPlayerView before the
 * real view exists, and forwards each call to the attached view when there is one. Assigning view
 * replays the cached state onto it through apply, so a view created later starts in the state
 * callers already set. Most setters store the value and then forward it. switchToState,
 * setPlayButtonState, setVideoDuration and setVideoPosition skip both steps when the value equals
 * the cached one. setSubtitleAutomatically and updateTimedError are forwarded without being
 * stored.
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

/**
 * Since fragment can access player even if player initializing
 * and view init this class created to store player state.
 * */
class RtPlayerViewState : RtPlayerView {

    /**
     * Kept so apply can start or stop the next-video animation on a newly attached view;
     * startNextVideoAnimation sets it and stopNextVideoAnimation clears it.
     */
    var needStartNextVideoAnimation: Boolean = false
    var nextVideo: RtVideo? = null
        private set

    /**
     * A non-null view first receives all cached state, then is stored; setting null detaches it,
     * after which calls only update the cache.
     */
    var view: RtPlayerView? = null
        set(value) {
            value?.apply { apply(value) }
            field = value
        }

    var qualityDialogInfo: RtQualitiesInfo? = null
    var speedDialogInfo: RtSpeedInfo? = null
    var subsDialogInfo: RtSubsInfo? = null
    var videoId: String? = null
    var author: String? = null
    var uiState: Set<PlayerUiState>? = null
    var playButtonState: PlayButtonState? = null
        private set
    var isLive: Boolean = false
    var dvrAllowed: Boolean = true
    var videoDurationMillis: Long = 0
    var videoPositionMillis: Long = 0
    var chapters: RtChaptersInfo? = null
    var timelinePreviewParams: Pair<String?, PlaybackImgHelperContract?>? = null
    var error: PlayerControlsError? = null
        private set

    fun apply(view: RtPlayerView) {
        val qualityDialogInfo = this.qualityDialogInfo
        val speedDialogInfo = this.speedDialogInfo
        val subsDialogInfo = this.subsDialogInfo
        val videoId = this.videoId
        // The picker is replayed only when all three dialog infos are cached, which happens only
        // if showPlayerPicker ran while no view was attached.
        if (qualityDialogInfo != null
            && speedDialogInfo != null
            && subsDialogInfo != null
        ) {
            view.showPlayerPicker(
                qualityDialogInfo,
                speedDialogInfo,
                subsDialogInfo,
                videoId!!,
                author
            )
        }
        uiState?.let { view.switchToState(it) }
        playButtonState?.let { view.setPlayButtonState(it) }
        // Live mode, duration and position are pushed unconditionally, so a new view also receives
        // the defaults (not live, DVR allowed, 0 ms) when nothing was set.
        view.setLiveStreamMode(isLive, dvrAllowed)
        view.setVideoDuration(videoDurationMillis)
        view.setVideoPosition(videoPositionMillis)
        chapters?.let { view.setVideoChapters(it) }
        timelinePreviewParams?.let { view.setVideoTimelinePreviewParams(it.first, it.second) }
        error?.let { view.setError(it) }
        // Unlike the optional values above, the next video is passed even when null.
        view.setNextVideo(nextVideo)
        // Exactly one of start or stop is called, so the view's animation matches the last
        // request.
        if (needStartNextVideoAnimation) {
            view.startNextVideoAnimation()
        } else {
            view.stopNextVideoAnimation()
        }
    }

    override fun setSubtitleAutomatically(subsInfo: RtSubsInfo) {
        view?.takeIf { it == view }?.setSubtitleAutomatically(subsInfo)
    }

    override fun showPlayerPicker(
        qualitiesInfo: RtQualitiesInfo,
        speedInfo: RtSpeedInfo,
        subsInfo: RtSubsInfo,
        videoId: String,
        author: String?
    ) {
        // With a view attached the arguments are only forwarded, not cached; without one they are
        // stored for apply to replay on attach.
        view?.apply {
            view?.showPlayerPicker(qualitiesInfo, speedInfo, subsInfo, videoId, author)
        } ?: run {
            qualityDialogInfo = qualitiesInfo
            speedDialogInfo = speedInfo
            subsDialogInfo = subsInfo
            this.videoId = videoId
            this.author = author
        }
    }

    override fun switchToState(newStates: Set<PlayerUiState>) {
        // Equal sets are neither stored nor forwarded, so repeated identical updates reach the
        // view once.
        if (uiState != newStates) {
            uiState = newStates
            view?.switchToState(newStates)
        }
    }

    override fun setPlayButtonState(state: PlayButtonState) {
        if (playButtonState != state) {
            playButtonState = state
            view?.setPlayButtonState(state)
        }
    }

    override fun setLiveStreamMode(isLive: Boolean, dvrAllowed: Boolean) {
        this.isLive = isLive
        this.dvrAllowed = dvrAllowed
        view?.setLiveStreamMode(isLive, dvrAllowed)
    }

    override fun setVideoDuration(millis: Long) {
        if (videoDurationMillis != millis) {
            videoDurationMillis = millis
            view?.setVideoDuration(millis)
        }
    }

    override fun setVideoPosition(millis: Long) {
        // On a fresh instance a call with 0 is dropped as a duplicate, but apply still sends 0
        // when a view attaches.
        if (videoPositionMillis != millis) {
            videoPositionMillis = millis
            view?.setVideoPosition(millis)
        }
    }

    override fun setVideoChapters(chapters: RtChaptersInfo) {
        this.chapters = chapters
        view?.setVideoChapters(chapters)
    }

    override fun setVideoTimelinePreviewParams(
        thumbnailUrl: String?,
        imgHelper: PlaybackImgHelperContract?
    ) {
        // Stored as one pair so apply can replay both values, nulls included, in a single call.
        timelinePreviewParams = Pair(thumbnailUrl, imgHelper)
        view?.setVideoTimelinePreviewParams(thumbnailUrl, imgHelper)
    }

    override fun setError(error: PlayerControlsError) {
        this.error = error
        view?.setError(error)
    }

    /**
     * Not cached, so an update sent while no view is attached is never replayed.
     */
    override fun updateTimedError(title: String, millis: Long, isStart: Boolean) {
        view?.updateTimedError(title, millis, isStart)
    }

    override fun startNextVideoAnimation() {
        needStartNextVideoAnimation = true
        view?.startNextVideoAnimation()
    }

    override fun stopNextVideoAnimation() {
        needStartNextVideoAnimation = false
        view?.stopNextVideoAnimation()
    }

    override fun setNextVideo(video: RtVideo?) {
        this.nextVideo = video
        view?.setNextVideo(video)
    }
}

/*
 * Turns player-screen interactions into analytics events. Each sender builds a parameter map and
 * passes it with a TvAnalyticsEventsEnum value to AnalyticsProvider.sendEvent. The current video
 * and author are read through the constructor lambdas when the send runs, so a delayed send
 * reports whatever is current at that moment. Some senders keep state between calls: watch-time
 * marks fire start and 30-second events from a property setter, percent milestones are remembered
 * so each goes out once, and rewinds are summed and sent after a pause. Play/pause, replay and
 * loaded sends go through debounce.
 */
package ru.renritec.app.ui.fragment.player

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.R
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.AnalyticsUtils
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.ui.fragment.player.controls.PlayerControlHelper
import ru.renritec.app.utils.JobContainer
import ru.renritec.app.utils.debounce
import ru.renritec.core.ResourcesProvider
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtAuthorInfo
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub

/**
 * Both lambdas are called on every send rather than cached, so they must return the player's video
 * and author at the moment of the call. When either returns null, the hash and channel fields are
 * sent as null and isStream receives null.
 */
class PlayerAnalyticsHelper(
    private val analyticsProvider: AnalyticsProvider,
    private val resourcesProvider: ResourcesProvider,
    private val currentVideo: () -> RtVideo?,
    private val currentVideoAuthor: () -> RtAuthorInfo?,
) {

    companion object {
        /**
         * Sentinel meaning no rewind series is in progress; startRewindPosition holds it between
         * series.
         */
        private const val UNDEFINED = -1L
        /**
         * Milliseconds that sendAnalyticsRewindEvent waits with delay before sending; each new
         * rewind inside this window restarts the wait.
         */
        private const val DELAY_INTERVAL = 500L
        /**
         * Watch-time value, in seconds, at which the watchTimeSec setter sends the 30-second play
         * event.
         */
        private const val VIDEO_PLAYED_TIME_INTERVAL_SEC = 30L
        /**
         * Watch-time value, in seconds, at which the player-start event is sent; a value of 0
         * sends nothing.
         */
        private const val PLAYER_START_INTERVAL = 1L
    }

    /**
     * The same provider scope is used by the rewind coroutine, which launches in it directly
     * instead of through debounce.
     */
    private val scope = analyticsProvider.analyticsCoroutineScope
    /**
     * Each debounced sender has its own container, so pending play/pause, replay and loaded jobs
     * are kept apart.
     */
    private val playPauseJob = JobContainer()
    /**
     * Position at the start of the current rewind series; it is set on the first rewind and reset
     * after the event is sent.
     */
    private var startRewindPosition = UNDEFINED
    /**
     * Percent milestones already sent for the current playback. performAction checks and appends
     * here, and the list is emptied by zero duration or progress or by
     * clearAnalyticsPlayerPercentEvent.
     */
    private val sentPercentsActions = arrayListOf<AnalyticsActions>()
    private val replayJob = JobContainer()
    private val playerLoadedJob = JobContainer()

    //region play
    private var watchTimeSec = 0L
        set(value) {
            // Only a change fires events, so repeated calls with the same second send nothing;
            // setting 1 again after any other value sends the start event again.
            if (value != field) {
                field = value
                // Only exact matches trigger, so a jump from 29 straight to 31 never sends the
                // 30-second event.
                when (value) {
                    PLAYER_START_INTERVAL -> {
                        sendAnalyticsPlayerStartEvent()
                    }

                    VIDEO_PLAYED_TIME_INTERVAL_SEC -> {
                        sendAnalyticsPlay30SecondEvent()
                    }
                }
            }
        }
    //endregion

    //region MENU
    fun sendAnalyticsPlaylistRecommendationEvent(
        playPauseState: PlayerPresenter.PlayerPlayPauseState,
        state: PlayerControlHelper.State,
    ) {
        // Chooses the show event by control state: both recommendation states log a recommendation
        // show, the playlist state logs a playlist show, and any other state sends nothing.
        when (state) {
            PlayerControlHelper.State.RECOMMENDATION,
            PlayerControlHelper.State.PLAYLIST_RECOMMENDATION -> {
                sendAnalyticsRecommendationEvent(playPauseState)
            }

            PlayerControlHelper.State.PLAYLIST -> sendAnalyticsPlaylistEvent(playPauseState)
            else -> {}
        }
    }
    //endregion

    //region RECOMMENDATION

    private fun sendAnalyticsRecommendationEvent(playPauseState: PlayerPresenter.PlayerPlayPauseState) {
        // FROM carries the play/pause state's analyticsName; VIDEO_SOURCE_ID is the current
        // video's hash, or null when no video is set.
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_RECOMMENDATION,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.FROM to playPauseState.analyticsName,
                AnalyticsKeys.VIDEO_SOURCE_ID to currentVideo()?.videoHash,
            )
        )
    }

    /**
     * A click on a recommended item: VIDEO_SOURCE_ID is the video playing now, VIDEO_ID is the
     * clicked one, and LIST_POSITION is the caller's index passed through unchanged.
     */
    fun sendAnalyticsPlayRecommendationVideoEvent(
        video: RtVideo,
        position: Int,
        state: PlayerPresenter.PlayerPlayPauseState,
    ) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_RECOMMENDATION,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.FROM to state.analyticsName,
                AnalyticsKeys.VIDEO_SOURCE_ID to currentVideo()?.videoHash,
                AnalyticsKeys.VIDEO_ID to video.videoHash,
                AnalyticsKeys.LIST_POSITION to position,
            )
        )
    }

    //endregion

    //region PLAYLIST

    private fun sendAnalyticsPlaylistEvent(playPauseState: PlayerPresenter.PlayerPlayPauseState) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_PLAYLIST,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.FROM to playPauseState.analyticsName,
                AnalyticsKeys.VIDEO_SOURCE_ID to currentVideo()?.videoHash,
            )
        )
    }

    /**
     * Same shape as the recommendation click but sent under PLAYER_PLAYLIST, with the current hash
     * under VIDEO_SOURCE.
     */
    fun sendAnalyticsPlaylistClickEvent(
        video: RtVideo,
        position: Int,
        state: PlayerPresenter.PlayerPlayPauseState,
    ) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_PLAYLIST,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.FROM to state.analyticsName,
                AnalyticsKeys.VIDEO_SOURCE to currentVideo()?.videoHash,
                AnalyticsKeys.VIDEO_ID to video.videoHash,
                AnalyticsKeys.LIST_POSITION to position,
            )
        )
    }

    //endregion

    //region NOT_PLAYLIST
    fun sendAnalyticsPlayVideoEvent(
        resource: RtResourceResult,
        video: RtVideo,
        position: Int,
    ) {
        // STREAM is derived from the clicked resource rather than from the current video.
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAY_VIDEO,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.VIDEO_SOURCE to currentVideo()?.videoHash,
                AnalyticsKeys.LIST_POSITION to position,
                AnalyticsKeys.VIDEO_ID to video.videoHash,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(resource),
            )
        )
    }

    //endregion

    //region QUALITY_MENU
    fun sendAnalyticsChannelIconFocusedEvent() {
        // Focus on the channel icon is reported as SHOW, while the click below is reported as
        // CLICK.
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_CHANNEL_ICON,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.VIDEO_SOURCE to currentVideo()?.videoHash,
            )
        )
    }

    /**
     * Channel fields come from the passed author, not from currentVideoAuthor.
     */
    fun sendAnalyticsChannelIconClickedEvent(authorInfo: RtAuthorInfo) {
        // Read once, so STREAM and VIDEO_SOURCE describe the same video object.
        val video = currentVideo()
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_CHANNEL_ICON,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
                AnalyticsKeys.VIDEO_SOURCE to video?.videoHash,
                AnalyticsKeys.CHANNEL_NAME to authorInfo.name,
                AnalyticsKeys.CHANNEL_ID to authorInfo.id,
            )
        )
    }

    /**
     * Both qualities are rendered by getTitle, so an auto selection is sent as the localized auto
     * label and any other as a height such as 1080p.
     */
    fun sendAnalyticsQualityChangeEvent(
        oldQuality: RtVideoQuality,
        newQuality: RtVideoQuality,
    ) {
        val video = currentVideo()
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_QUALITY_CHANGE,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.VIDEO_SOURCE to video?.videoHash,
                AnalyticsKeys.QUALITY_OLD to getTitle(oldQuality),
                AnalyticsKeys.QUALITY_NEW to getTitle(newQuality),
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
            )
        )
    }
    //endregion QUALITY_MENU

    fun sendAnalyticsPlayPauseEvent(isPaused: Boolean) {
        // The send runs inside the block handed to debounce with this sender's own container; the
        // block captures this call's isPaused.
        debounce(scope = scope, jobContainer = playPauseJob) {
            sendAnalyticsPlayPauseEventInternal(isPaused)
        }
    }

    /**
     * The video is read when the debounced block runs, not when the toggle was requested.
     */
    private fun sendAnalyticsPlayPauseEventInternal(isPaused: Boolean) {
        val video = currentVideo()
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_PLAY_PAUSE,
            params = mapOf(
                AnalyticsKeys.ACTION to if (isPaused) AnalyticsActions.PAUSE else AnalyticsActions.PLAY,
                AnalyticsKeys.VIDEO_SOURCE to video?.videoHash,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
            )
        )
    }

    //region rewind
    private var rewindinterval = 0L
    /**
     * Pending delayed send, kept so that a newer rewind can cancel it.
     */
    private var rewindJob: Job? = null

    // Consecutive rewinds are accumulated and reported once, after DELAY_INTERVAL without a new rewind
    fun sendAnalyticsRewindEvent(isForward: Boolean, fromPosition: Long, toPosition: Long) {
        // Only the first rewind of a series records its start; later rewinds leave it unchanged
        // until the send resets it.
        if (startRewindPosition == UNDEFINED) {
            startRewindPosition = fromPosition
        }
        // Signed milliseconds: forward seeks add and backward ones subtract, so +10000 followed by
        // -4000 leaves 6000.
        rewindinterval += toPosition - fromPosition
        // Cancelling before relaunching drops the earlier job's send, while the accumulated total
        // stays in the field.
        rewindJob?.cancel()
        // The job captures this call's isForward, so a series of mixed seeks reports the direction
        // of its last seek together with the net interval.
        rewindJob = analyticsProvider.analyticsCoroutineScope.launch {
            delay(DELAY_INTERVAL)
            val video = currentVideo()
            // INTERVAL is in whole seconds by integer division: 25700 ms becomes 25, and a net
            // backward 1500 ms becomes -1.
            analyticsProvider.sendEvent(
                event = TvAnalyticsEventsEnum.PLAYER_REWIND,
                params = mapOf(
                    AnalyticsKeys.ACTION to if (isForward) AnalyticsActions.FORWARD else AnalyticsActions.BACKWARD,
                    AnalyticsKeys.VIDEO_SOURCE to video?.videoHash,
                    AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
                    AnalyticsKeys.INTERVAL to rewindinterval / 1000,
                )
            )
            // Reset happens only after a send completes. A cancelled job never reaches this point,
            // so the total keeps growing across a burst.
            startRewindPosition = UNDEFINED
            rewindinterval = 0L
        }
    }
    //endregion rewind

    //region PLAYER SHOW PERCENTS
    fun sendAnalyticsPlayerPercentEvent(duration: Long, progress: Long) {
        // Zero duration or progress empties the milestone memory so every milestone can be sent
        // again, and nothing is sent. The check also keeps the division below from using a zero
        // duration.
        if (duration == 0L || progress == 0L) {
            sentPercentsActions.clear()
            return
        }

        val percent = progress.toFloat() / duration
        // Bands are tested from the top and only one is chosen per call. With duration 200000 and
        // progress 160000, the ratio 0.8 picks 75; if 75 was already sent, the call returns
        // without trying 50 or 25. Below 0.25 nothing is sent.
        val action: AnalyticsActions = when {
            percent >= 0.99 -> {
                // The ?: return ends the whole method when performAction returns null for a
                // milestone that was already sent.
                performAction(AnalyticsActions.PLAYER_100_PROC) ?: return
            }

            percent >= 0.75 -> {
                performAction(AnalyticsActions.PLAYER_75_PROC) ?: return
            }

            percent >= 0.5 -> {
                performAction(AnalyticsActions.PLAYER_50_PROC) ?: return
            }

            percent >= 0.25 -> {
                performAction(AnalyticsActions.PLAYER_25_PROC) ?: return
            }

            else -> return
        }

        // Milestone events carry channel fields from currentVideoAuthor as well as the video
        // fields.
        val video = currentVideo()
        val author = currentVideoAuthor()
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER,
            params = mapOf(
                AnalyticsKeys.ACTION to action,
                AnalyticsKeys.VIDEO_SOURCE to video?.videoHash,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
                AnalyticsKeys.CHANNEL_ID to author?.id,
                AnalyticsKeys.CHANNEL_NAME to author?.name,
            )
        )
    }

    /**
     * Lets callers reset milestones without passing zero values to
     * sendAnalyticsPlayerPercentEvent.
     */
    fun clearAnalyticsPlayerPercentEvent() {
        sentPercentsActions.clear()
    }

    /**
     * Records and returns the action the first time it is seen. Any later call with the same
     * action returns null until the list is cleared, so duplicates never enter the list.
     */
    private fun performAction(action: AnalyticsActions): AnalyticsActions? {
        if (sentPercentsActions.contains(action)) {
            return null
        }
        sentPercentsActions.add(action)
        return action
    }
    //endregion PLAYER SHOW PERCENTS

    //region PLAYER_CLOSE + ENDSCREEN
    fun sendAnalyticsReplayEvent() {
        // Debounced with its own replayJob container, separate from play/pause.
        debounce(scope = scope, jobContainer = replayJob) {
            sendAnalyticsReplayEventInternal()
        }
    }

    private fun sendAnalyticsReplayEventInternal() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.ENDSCREEN,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_REPLAY,
                AnalyticsKeys.VIDEO_SOURCE_ID to currentVideo()?.videoHash,
            )
        )
    }

    /**
     * videoId comes from the caller, while STREAM still uses the current video.
     */
    fun sendAnalyticsSubtitleChangeEvent(
        videoId: String?,
        selectedSubtitle: RtVideoSub,
        lastSelectedSubtitle: RtVideoSub
    ) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_SUBTITLES,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.VIDEO_ID to videoId,
                AnalyticsKeys.RESULT to when {
                    // The new selection is checked first. Turning subtitles off reports off even
                    // if the previous selection was also off; going from off to a track reports
                    // on; going from track to track reports switch_language.
                    selectedSubtitle == RtVideoSub.subtitlesOff -> "off"
                    lastSelectedSubtitle == RtVideoSub.subtitlesOff -> "on"
                    else -> "switch_language"
                },
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(currentVideo())
            )
        )
    }

    fun sendAnalyticsShowEndScreenEvent() {
        // The end-screen show uses the same ENDSCREEN event as the replay click, told apart by
        // action.
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.ENDSCREEN,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.VIDEO_SOURCE_ID to currentVideo()?.videoHash,
            )
        )
    }

    /**
     * Null ids are sent as empty strings, so both keys are always present in the map.
     */
    fun sendAnalyticsEndScreenClickNextEvent(currentVideoId: String?, nextVideoId: String?) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.ENDSCREEN,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_NEXT,
                AnalyticsKeys.VIDEO_SOURCE_ID to (currentVideoId ?: ""),
                AnalyticsKeys.VIDEO_ID to (nextVideoId ?: ""),
            )
        )
    }

    /**
     * The action is the literal autoplay rather than an AnalyticsActions value, and the current id
     * goes under VIDEO_SOURCE, not VIDEO_SOURCE_ID.
     */
    fun sendAnalyticsEndScreenTimerEndedEvent(currentVideoId: String?, nextVideoId: String?) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.ENDSCREEN,
            params = mapOf(
                AnalyticsKeys.ACTION to "autoplay",
                AnalyticsKeys.VIDEO_SOURCE to (currentVideoId ?: ""),
                AnalyticsKeys.VIDEO_ID to (nextVideoId ?: ""),
            )
        )
    }

    /**
     * PLAY_TIME is progress divided by 1000 with truncation, so 95500 becomes 95. For live
     * content, isLive forces the value to 0.
     */
    fun sendAnalyticsClosePlayerEvent(progress: Long) {
        val video = currentVideo()
        val isLive = AnalyticsUtils.isLive(video)
        val author = currentVideoAuthor()
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.PLAYER_FINISH,
                AnalyticsKeys.VIDEO_SOURCE to video?.videoHash,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
                AnalyticsKeys.CHANNEL_ID to author?.id,
                AnalyticsKeys.CHANNEL_NAME to author?.name,
                AnalyticsKeys.PLAY_TIME to if (isLive) 0L else progress / 1000,
            )
        )
    }
    //endregion

    fun sendAnalyticsRestrictionEvent(
        buttonText: String,
        restrictionText: String,
        authorInfo: RtAuthorInfo?,
        videoId: String?
    ) {
        val video = currentVideo()
        // Newlines are removed so a multi-line restriction message is sent as one line; the same
        // text fills both ERROR_NAME and ERROR_NUM.
        val text = restrictionText.replace("\n", "")
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.PLAYER_RESTRICTION,
                AnalyticsKeys.BUTTON to buttonText,
                AnalyticsKeys.ERROR_NAME to text,
                AnalyticsKeys.ERROR_NUM to text,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
                AnalyticsKeys.CHANNEL_ID to authorInfo?.id,
                AnalyticsKeys.CHANNEL_NAME to authorInfo?.name,
                AnalyticsKeys.VIDEO_ID to videoId,
            )
        )
    }

    /**
     * Action and result come from the caller; the current video hash is sent under VIDEO_ID here
     * rather than under VIDEO_SOURCE.
     */
    fun sendAnalyticsMoreButtonEvent(action: AnalyticsActions, result: String) {
        val video = currentVideo()
        val author = currentVideoAuthor()
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.BUTTON_MORE,
            params = mapOf(
                AnalyticsKeys.ACTION to action,
                AnalyticsKeys.VIDEO_ID to video?.videoHash,
                AnalyticsKeys.CHANNEL_ID to author?.id,
                AnalyticsKeys.CHANNEL_NAME to author?.name,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
                AnalyticsKeys.RESULT to result,
            )
        )
    }

    /**
     * The complaint click sends only the action and the current video hash, with no channel or
     * stream fields.
     */
    fun sendClickComplainOnMoreMenu() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.BUTTON_MORE,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_COMPLAIN,
                AnalyticsKeys.VIDEO_ID to currentVideo()?.videoHash,
            )
        )
    }

    /**
     * Reaction type and result are passed through from the caller under the BUTTON_LIKE event.
     */
    fun sendReactionClickAnalyticsEvent(action: AnalyticsActions, result: String) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.BUTTON_LIKE,
            params = mapOf(
                AnalyticsKeys.ACTION to action,
                AnalyticsKeys.VIDEO_ID to currentVideo()?.videoHash,
                AnalyticsKeys.RESULT to result
            )
        )
    }

    /**
     * Takes the video id from the caller, while the season click below reads the current video.
     */
    fun sendSerialContentControlsShowEvent(videoId: String?) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.SEASON_BUTTON,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.VIDEO_ID to videoId,
            )
        )
    }

    fun sendSerialContentSeasonClickEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.SEASON_BUTTON,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.VIDEO_ID to currentVideo()?.videoHash,
            )
        )
    }

    /**
     * episodeVideoId is the clicked episode; VIDEO_ID stays the video playing now, and the season
     * and episode numbers are passed through as given.
     */
    fun sendSerialContentEpisodeClickEvent(
        episodeVideoId: String,
        seasonNumber: Int,
        episodeNumber: Int
    ) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.EPISODE_FEED,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_EPISODE,
                AnalyticsKeys.VIDEO_ID to currentVideo()?.videoHash,
                AnalyticsKeys.CLICKED_VIDEO to episodeVideoId,
                AnalyticsKeys.SEASON to seasonNumber,
                AnalyticsKeys.EPISODE to episodeNumber,
            )
        )
    }

    fun sendSerialContentEpisodesShownEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.EPISODE_FEED,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.VIDEO_ID to currentVideo()?.videoHash,
            )
        )
    }

    /**
     * Closing the episode feed is reported with the BACK action under the same EPISODE_FEED event
     * as show and click.
     */
    fun sendSerialContentEpisodesClosedEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.EPISODE_FEED,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.BACK,
                AnalyticsKeys.VIDEO_ID to currentVideo()?.videoHash,
            )
        )
    }

    /**
     * Entry point for watch-time marks; the watchTimeSec setter decides whether a start or a
     * 30-second event goes out.
     */
    fun setWatchTime(time: Long) {
        watchTimeSec = time
    }

    /**
     * Sends only the action, with no video or channel fields.
     */
    fun sendPlayerShowAnalyticsEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.SCREEN_SHOW,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
            )
        )
    }

    fun sendPlayerAdvertDisableShowAnalyticsEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_ADVERT_DISABLE,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
            )
        )
    }

    fun sendPlayerAdvertDisableClickAnalyticsEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_ADVERT_DISABLE,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
            )
        )
    }

    /**
     * The three continue-screen senders differ only in action: SHOW, CONTINUE or START_AGAIN.
     */
    fun sendContinueScreenShownEvent(videoId: String?) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_CONTINUE_SCREEN,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.VIDEO_ID to videoId,
            )
        )
    }

    fun sendContinueWatchingClickEvent(videoId: String?) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_CONTINUE_SCREEN,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CONTINUE,
                AnalyticsKeys.VIDEO_ID to videoId,
            )
        )
    }

    fun sendRestartWatchingClickEvent(videoId: String?) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER_CONTINUE_SCREEN,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.START_AGAIN,
                AnalyticsKeys.VIDEO_ID to videoId,
            )
        )
    }

    /**
     * Called only from the watchTimeSec setter, when the value becomes 30.
     */
    private fun sendAnalyticsPlay30SecondEvent() {
        val video = currentVideo()
        val author = currentVideoAuthor()
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.PLAYER_START_30_SEC,
                AnalyticsKeys.VIDEO_SOURCE to video?.videoHash,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
                AnalyticsKeys.CHANNEL_ID to author?.id,
                AnalyticsKeys.CHANNEL_NAME to author?.name,
            )
        )
    }

    /**
     * Called only from the watchTimeSec setter, when the value becomes 1.
     */
    private fun sendAnalyticsPlayerStartEvent() {
        val video = currentVideo()
        val author = currentVideoAuthor()
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.PLAYER_START,
                AnalyticsKeys.VIDEO_SOURCE to video?.videoHash,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
                AnalyticsKeys.CHANNEL_ID to author?.id,
                AnalyticsKeys.CHANNEL_NAME to author?.name,
            )
        )
    }

    fun sendAnalyticsPlayerLoadedEvent() {
        // Debounced with playerLoadedJob; the video and author are read when the block runs.
        debounce(scope = scope, jobContainer = playerLoadedJob) {
            sendAnalyticsPlayerLoadedEventInternal()
        }
    }

    private fun sendAnalyticsPlayerLoadedEventInternal() {
        val video = currentVideo()
        val author = currentVideoAuthor()
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYER,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.PLAYER_LOAD,
                AnalyticsKeys.VIDEO_SOURCE to video?.videoHash,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(video),
                AnalyticsKeys.CHANNEL_ID to author?.id,
                AnalyticsKeys.CHANNEL_NAME to author?.name,
            )
        )
    }

    /**
     * Auto quality uses the localized string resource; any other quality is heightPixel followed
     * by p, so 720 gives 720p.
     */
    private fun getTitle(quality: RtVideoQuality): String {
        return if (quality.auto) {
            resourcesProvider.getString(R.string.quality_menu_auto)
        } else {
            "${quality.heightPixel}p"
        }
    }
}

/*
 * Runs a video player screen. The controller keeps a list of ControllerState objects and turns
 * each change to that list into RtPlayer commands, play-button and UI-panel updates, and listener
 * callbacks. playVideos starts a video in three steps: it stops the current one, switches to
 * ObtainingOptionsState, and sends the options and track-info requests through RtNetworkExecutor,
 * with PlayVideosCallback handling the results. RtPlayer then reports buffering, readiness,
 * progress, errors and the end of playback back through the IRtPlayerListener overrides. The state
 * list only changes inside changeState, and onStateChanged works out all effects from it. Cached
 * responses feed streamSpecFromOptions, errorFromOptions and fillParameters, and stopCurrentVideo
 * clears them before each new start.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.util.Supplier
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.source.BehindLiveWindowException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.net.URLEncoder
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.acl.RtAclBlockingRuleResponse
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.options.RtPlayOptionsRequest
import ru.renritec.rutubeapi.network.request.streaminfo.RtStreamInfoResponse
import ru.renritec.rutubeapi.network.request.streaminfo.RtUserStreamInfoRequest
import ru.renritec.rutubeapi.network.request.streaminfo.RtUserStreamInfoResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoRequest
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.R
import ru.renritec.tv.feature.legacyplayer.helper.initRepeater
import ru.renritec.tv.feature.legacyplayer.model.PlayButtonState
import ru.renritec.tv.feature.legacyplayer.model.RtChaptersInfo
import ru.renritec.tv.feature.legacyplayer.model.RtProblemDetails
import ru.renritec.tv.feature.legacyplayer.model.RtQualitiesInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSpeedInfo
import ru.renritec.tv.feature.legacyplayer.model.RtStreamProtocol
import ru.renritec.tv.feature.legacyplayer.model.RtSubsInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSpeed
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.AdvertData
import ru.renritec.tv.feature.legacyplayer.player.IRtPlayerListener
import ru.renritec.tv.feature.legacyplayer.player.RtBufferingReason
import ru.renritec.tv.feature.legacyplayer.player.RtPlayer
import ru.renritec.tv.feature.legacyplayer.player.RtVideoStreamSpec
import ru.renritec.tv.feature.legacyplayer.player.controller.exception.AgeLimit18Exception
import ru.renritec.tv.feature.legacyplayer.player.controller.exception.UnknownNetworkException
import ru.renritec.tv.feature.legacyplayer.player.controller.exception.VideoLoadingBlockStartDateException
import ru.renritec.tv.feature.legacyplayer.player.controller.exception.VideoLoadingBlockTillDateException
import ru.renritec.tv.feature.legacyplayer.player.controller.exception.VideoLoadingBlockUserStreamException
import ru.renritec.tv.feature.legacyplayer.player.controller.exception.VideoLoadingCustomException
import ru.renritec.tv.feature.legacyplayer.player.controller.helper.IParametrizedTemplateFiller
import ru.renritec.tv.feature.legacyplayer.player.controller.helper.fillParametrizedString
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerStateGroup
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerType
import ru.renritec.tv.feature.legacyplayer.player.controller.state.findStateByClass
import ru.renritec.tv.feature.legacyplayer.player.controller.state.findStateByGroup
import ru.renritec.tv.feature.legacyplayer.player.controller.state.findStatesByType
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ad.AdPlayingState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.other.HiddenControlsState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.other.NextVideoState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.pause.BackgroundStatePause
import ru.renritec.tv.feature.legacyplayer.player.controller.state.pause.LostAudioFocusState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.pause.PausedByUserState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.pause.PausedByVideoEnd
import ru.renritec.tv.feature.legacyplayer.player.controller.state.video.AdultWarningState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.video.BufferizingChunksVideoState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.video.NoVideoState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.video.ObtainingManifestVideoState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.video.ObtainingOptionsState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.video.VideoFatalErrorState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.video.VideoReadyForPlayState
import ru.renritec.tv.feature.legacyplayer.ui.view.AspectRatioSurfaceLayout
import ru.renritec.tv.feature.legacyplayer.ui.view.CuesCallback
import ru.renritec.tv.feature.legacyplayer.ui.view.playback.PlaybackImgHelperContract
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.IPlayerControlsListener
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.PlayerControlsError
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.PlayerControlsErrorType
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.PlayerUiState

/**
 * Listens to RtPlayer events and player-control clicks, and fills parametrized templates.
 * listeners is shared with RtPlayer: the init block passes the controller plus the initial
 * listeners to the player, and addListener and removeListener update both lists. All work happens
 * through state changes, so callers must not touch RtPlayer directly in ways that bypass
 * changeState.
 */
public class RenritecPlayerController(
    public val applicationContext: Context,
    public val networkExecutor: RtNetworkExecutor,
    public val listeners: ArrayList<IPlayerControllerListener>,
    public val playerConfigProvider: RtPlayerConfigProvider?,
    public var appGuid: String,
    public var sessionGuid: String,
    private val optionsReferrerValue: String?,
    public val optionsPlatform: String?,
    public val yandexMetricaIdProvider: Supplier<String>?,
    public val interfaceHideTimeout: InterfaceHideTimeout
) : IRtPlayerListener, IPlayerControlsListener, IParametrizedTemplateFiller {

    /**
     * playVideos appends the previous lastVideo here whenever a video with a different videoHash
     * starts. Nothing in this class removes entries.
     */
    public val history: LinkedList<RtVideo> = LinkedList()

    /**
     * Set by playVideos just before the state moves to ObtainingOptionsState. Cleared at the very
     * end of stopCurrentVideo, after requestGroupId has used its hash to cancel pending requests.
     */
    public var video: RtVideo? = null
        private set

    /**
     * Set by playVideos before it calls stopCurrentVideo. stopCurrentVideo compares its hash with
     * the outgoing video's hash to decide whether the chapters shown in the view are reset.
     */
    public var wantedToPlayRtVideo: RtVideo? = null

    /**
     * Videos queued after the current one. Its first item drives the next-video preview,
     * hasNextVideo and performNextVideo. playVideos replaces it only under the conditions checked
     * there.
     */
    public val playlist: ArrayList<RtVideo> = ArrayList()

    public val viewState: RtPlayerViewState = RtPlayerViewState()

    public val audioVolumeObserver: AudioVolumeObserver

    /**
     * Wall-clock milliseconds taken when playVideos starts a video. Reset to null by
     * stopCurrentVideo.
     */
    public var videoStartTime: Long? = null

    /**
     * Cached result of the options request. streamSpecFromOptions, errorFromOptions, isLive,
     * isDvrEnabled, advertData and fillParameters all read it. stopCurrentVideo nulls it, so those
     * methods see "no options" between videos.
     */
    public var optionsResponse: RtOptionsResponse? = null

    public var trackinfoResponse: RtPlayTrackinfoResponse? = null

    public var streamInfoResponse: RtStreamInfoResponse? = null

    public var userStreamInfoResponse: RtUserStreamInfoResponse? = null

    public var aclBlockingRuleResponse: RtAclBlockingRuleResponse? = null

    /**
     * Only errorFromOptions reads this flag. When true, the user-stream status is treated as
     * Unknown even if a successful response is cached.
     */
    private var userStreamOptionsSecondRequest = false

    /**
     * Stored by showPlayerAdultStub. onErrorButtonClick invokes it at most once, then clears it.
     */
    public var adultCallback: Function0<Unit>? = null

    /**
     * Coroutine that waits for the first chapters value from chaptersChannel. It is relaunched by
     * each playVideos call and cancelled by stopCurrentVideo.
     */
    public var chaptersUpdaterJob: Job? = null

    public var isFullscreen: Boolean? = null

    /**
     * Passed unchanged into fillParameters as the diagonalInches template value.
     */
    public var diagonalInches: Float = 0f

    public lateinit var player: RtPlayer

    public var lastVideo: RtVideo? = null

    /**
     * Permits one silent restart after a decoder initialization failure. onTrackSelected sets it
     * to true. onTimelineChanged, stopCurrentVideo and the restart itself in onSourceError set it
     * back to false.
     */
    public var allowRestoreDecodeError: Boolean = false

    /**
     * Created on first use so that the AudioManager is only looked up once audio focus is actually
     * requested or abandoned. Focus changes are mapped onto LostAudioFocusState, so pausing and
     * resuming go through the same changeState path as every other pause. Transient losses are
     * passed with ignoreTransientLoss = true.
     */
    private val audioFocusManager: AudioFocusManager by lazy {
        val am = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        AudioFocusManager(am, ignoreTransientLoss = true) { hasFocus ->
            if (hasFocus) {
                // Regaining focus removes only LostAudioFocusState. Any other pause state, such as
                // a user pause, keeps playback stopped.
                changeState(remove = listOf(LostAudioFocusState::class))
            } else {
                changeState(listOf(LostAudioFocusState()))
            }
        }
    }

    /**
     * Disposable for the pending auto-hide timer. hideInterfaceAfter replaces it, and
     * cancelPendingHide disposes and clears it.
     */
    private var timerSubscription: Disposable? = null

    /**
     * Repeater started by processTimedError for timed or user-stream blocks.
     * cancelTimedPendingSubs disposes it.
     */
    private var timedErrorSubscription: Disposable? = null

    /**
     * Set just before processTimedError's repeater calls playVideo, so the restart happens at most
     * once per repeater. That playVideo goes through stopCurrentVideo, which calls
     * cancelTimedPendingSubs, disposing the repeater and resetting this flag to false.
     */
    private var isRestartedAfterTimedError: Boolean = false

    private var lastChaptersInfo: RtChaptersInfo? = null

    /**
     * The live set of controller states. It starts as NoVideoState only. Classes are unique in
     * practice, because changeState drops any new state whose class is already present.
     */
    private val states: ArrayList<ControllerState> = arrayListOf(NoVideoState())

    /**
     * Main-thread scope with a SupervisorJob, so one failed child does not cancel the others.
     * onDestroy cancels the whole scope.
     */
    private val mainScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * A rendezvous channel holds no buffer, so a send only completes while chaptersUpdaterJob is
     * waiting in receive. That job takes only the first value and then ends.
     */
    private val chaptersChannel: Channel<RtChaptersInfo> =
        Channel(Channel.RENDEZVOUS)

    /**
     * Built on each read from the options advert entry named "smart_tv_instream". Both the pageid
     * and categoryid query parameters must be present and non-empty. For example, a template whose
     * query holds pageid=12 and categoryid=34 gives AdvertData("12", "34"), while a template
     * missing categoryid gives null.
     */
    public val advertData: AdvertData?
        get() {
            val urlTemplate = optionsResponse?.advert
                ?.firstOrNull { it.name == "smart_tv_instream" }
                ?.urlTemplate

            if (urlTemplate.isNullOrEmpty()) return null

            return try {
                val uri = Uri.parse(urlTemplate)
                val pageId = uri.getQueryParameter("pageid")
                val categoryId = uri.getQueryParameter("categoryid")

                if (!pageId.isNullOrEmpty() && !categoryId.isNullOrEmpty()) {
                    AdvertData(adSdkPageId = pageId, adSdkCategoryId = categoryId)
                } else {
                    null
                }
            } catch (e: Throwable) {
                // A template that cannot be parsed yields no advert data instead of throwing into
                // the caller.
                null
            }
        }

    public val surfaceLayout: AspectRatioSurfaceLayout?
        get() = player.surfaceLayout

    /**
     * Falls back to a fixed default when no referrer was supplied. playVideos URL-encodes this
     * value for the options request and also stores it on the video.
     */
    public val optionsReferrer: String
        get() = optionsReferrerValue ?: "https://android.renritec.ru"

    public val currentPlayInfo: VideoPlaybackInfo
        get() = player.currentPlayInfo

    public val quality: RtVideoQuality
        get() = player.lastSelectedVideoQuality

    public val availableSubs: RtSubsInfo
        get() = player.getAvailableSubs(optionsResponse?.captions)

    /**
     * For a live stream without DVR there is nothing to speed up, so an empty list with selected
     * index -1 is returned instead of the player's list.
     */
    public val availableSpeeds: RtSpeedInfo
        get() = if (video?.rtVideoLiveType == RtVideoLiveType.LIVE && !isDvrEnabled()) {
            RtSpeedInfo(ArrayList(), -1)
        } else {
            player.availableSpeeds
        }

    public val availableQualities: RtQualitiesInfo?
        get() = player.availableQualities

    init {
        // The volume observer's callbacks are posted to the main looper, the same thread that
        // changeState and the UI run on.
        val handler = Handler(Looper.getMainLooper())
        audioVolumeObserver = AudioVolumeObserver(handler)

        // The controller comes first, so its own handlers run before external listeners for each
        // player event, assuming RtPlayer calls the list in order. This is a separate list, so
        // later changes to listeners reach the player only through addListener and removeListener.
        val playerListeners = mutableListOf<IRtPlayerListener>().apply {
            add(this@RenritecPlayerController)
            addAll(listeners)
        }

        // Ad hooks act only when advertData is available. onAdStarted adds AdPlayingState,
        // notifies listeners, and then removes every pause state so the ad is not held paused.
        // onAdCompleted swaps AdPlayingState for HiddenControlsState, but only if an ad state is
        // actually present.
        player = RtPlayer(
            context = applicationContext,
            listeners = playerListeners,
            onNeedToSetSubtitles = {
                viewState.setSubtitleAutomatically(availableSubs)
            },
            onAdPrepared = {
                advertData?.let { data ->
                    listeners.forEach { it.onAdPrepared(data) }
                }
            },
            onAdStarted = {
                advertData?.let { data ->
                    changeState(listOf(AdPlayingState()))

                    listeners.forEach { it.onAdStarted(data) }

                    val pauseStates = findStatesByType(ControllerType.PAUSE)
                    if (pauseStates.isNotEmpty()) {
                        changeState(remove = pauseStates.map { it::class })
                    }
                }
            },
            onAdCompleted = {
                if (hasAllStates(listOf(AdPlayingState::class))) {
                    changeState(
                        listOf(HiddenControlsState()),
                        listOf(AdPlayingState::class)
                    )
                }
            }
        )

        // Watches system settings, descendants included, so audioVolumeObserver hears volume
        // changes. onDestroy unregisters it, so the pair must stay balanced.
        applicationContext.contentResolver
            .registerContentObserver(Settings.System.CONTENT_URI, true, audioVolumeObserver)
    }

    /**
     * The only place the state list changes. New states whose class is already present are
     * dropped. States are then removed for three reasons: their class is in remove, a new state
     * cancels them, or they share a new state's group. Example: states hold HiddenControlsState,
     * add = [HiddenControlsState] and remove is empty. Nothing is left to add, hasAllStates(empty)
     * is true and hasAnyStates(empty) is false, so the call returns without notifying anyone.
     */
    public fun changeState(
        add: List<ControllerState> = emptyList(),
        remove: List<KClass<out ControllerState>> = emptyList()
    ) {
        val toBeAdded = add.toMutableList()

        // Each existing state removes one same-class entry from toBeAdded, so re-adding a present
        // state never creates a duplicate or a change event.
        states.forEach { st ->
            val stInAdded = findStateByClass(toBeAdded, st::class)
            if (stInAdded != null) toBeAdded.remove(stInAdded)
        }

        val toBeAddedClasses = toBeAdded.map { it::class }

        // True only when nothing new survived the filter (every remaining class would otherwise be
        // missing from states) and no class in remove is present. In that case there is no change
        // to report.
        val alreadyExist = hasAllStates(toBeAddedClasses) && !hasAnyStates(remove)
        if (alreadyExist) return

        val toBeRemoved = hashSetOf<ControllerState>()
        // Only the first state found for each class in remove is collected. Classes that are not
        // present are simply ignored.
        remove.forEach { klass ->
            findStateByClass(states, klass)?.also { toBeRemoved.add(it) }
        }

        toBeAdded.forEach { toBeAddedState ->
            states.forEach { stateToCheck ->
                if (toBeAddedState.cancelsPrevState(stateToCheck)) {
                    toBeRemoved.add(stateToCheck)
                }
            }

            // A group allows one state at a time. Adding a grouped state evicts the existing
            // member of that group. The lookup runs before addAll, so the new state never evicts
            // itself.
            val groupToBeAddedState = toBeAddedState.group()
            if (groupToBeAddedState != null) {
                val existInGroup = findStateByGroup(states, groupToBeAddedState)
                if (existInGroup != null) toBeRemoved.add(existInGroup)
            }
        }

        // Adding happens before removing, but toBeRemoved only holds states that were already in
        // the list, so the new entries survive removeAll.
        states.addAll(toBeAdded)
        states.removeAll(toBeRemoved)

        // Listeners and the UI hear about a change only when the set actually changed, always with
        // the new states first and the removed ones second.
        if (toBeAdded.isNotEmpty() || toBeRemoved.isNotEmpty()) {
            onStateChanged(toBeAdded, toBeRemoved.toList())
        }
    }

    /**
     * Turns a state delta into side effects, and later steps can override earlier UI choices. When
     * NoVideoState arrives, the player is emptied and stopped. Otherwise the player mode,
     * play-button icon and playWhenReady follow the pause and ad states, and a UI panel is chosen.
     * An added AD state then switches the UI to AD. Last, an added VideoFatalErrorState shows the
     * ERROR panel and may start a timed retry, whatever branch ran before.
     */
    public fun onStateChanged(added: List<ControllerState>, removed: List<ControllerState>) {
        val isNoVideoState = findStateByClass(added, NoVideoState::class) != null

        if (!isNoVideoState) {
            val isAdPlaying = hasAllStates(listOf(AdPlayingState::class))
            player.setState(if (isAdPlaying) RtPlayer.STATE.AD else RtPlayer.STATE.VIDEO)

            val hasPauseState = findStatesByType(ControllerType.PAUSE).isNotEmpty()

            // Pause states are ignored while an ad plays. This keeps the ad running and the button
            // on PAUSE even if a pause arrived during the ad.
            val shouldPause = hasPauseState && !isAdPlaying
            val hasNoVideoState = findStateByClass(states, NoVideoState::class) != null

            // The button shows the action the user can take: PLAY while paused, PAUSE while
            // playing.
            viewState.setPlayButtonState(if (shouldPause) PlayButtonState.PLAY else PlayButtonState.PAUSE)
            player.videoPlayWhenReady = !shouldPause

            // Focus is requested only for actual playback. After stopCurrentVideo, NoVideoState
            // may still be in the list while a new video loads; playVideos requests focus itself
            // in that case.
            if (!shouldPause && !hasNoVideoState) {
                audioFocusManager.requestAudioFocus()
            }

            // While an ad or the next-video screen is showing, user-pause callbacks and panel
            // selection are skipped, so the AD and NEXT_VIDEO panels are not replaced.
            if (allowedToManageControls()) {
                // A user pause or resume is detected from whether PausedByUserState appears in
                // added or removed. Other pause types, such as background or focus loss, do not
                // fire onPlayButtonClick.
                val wasPausedByUser = findStateByClass(added, PausedByUserState::class) != null
                val wasResumedByUser = findStateByClass(removed, PausedByUserState::class) != null

                if (wasPausedByUser) {
                    listeners.forEach {
                        it.onPlayButtonClick(
                            pausedByUser = true,
                            currentPlayInfo = player.currentPlayInfo
                        )
                    }
                } else if (wasResumedByUser) {
                    listeners.forEach {
                        it.onPlayButtonClick(
                            pausedByUser = false,
                            currentPlayInfo = player.currentPlayInfo
                        )
                    }
                }

                val isInterfaceHidden = hasAllStates(listOf(HiddenControlsState::class))
                val isPlayerCompleted = hasAllStates(listOf(PausedByVideoEnd::class))

                // Uses the VIDEO-group state, or falls back to the first state in the list when no
                // VIDEO-group state exists.
                var videoState = findStateByGroup(states, ControllerStateGroup.VIDEO)

                if (videoState == null && states.isNotEmpty()) {
                    videoState = states.first()
                }

                when {
                    // With controls hidden, buffering still shows the LOADING panel. Any other
                    // state except PausedByVideoEnd shows EMPTY. If the state is PausedByVideoEnd,
                    // the panel is left unchanged.
                    isInterfaceHidden -> {
                        if (videoState is BufferizingChunksVideoState) {
                            setControlsVisibility(PlayerUiState.LOADING, false)
                        } else if (videoState !is PausedByVideoEnd) {
                            setControlsVisibility(PlayerUiState.EMPTY, false)
                        }
                    }

                    // Branches are tried in order. For example, a ready video that has also
                    // reached its end fails this branch, matches none of the buffering or loading
                    // branches, and ends on PLAY_AGAIN. The hide timer starts only while playing,
                    // so paused controls stay on screen.
                    !isPlayerCompleted && videoState is VideoReadyForPlayState -> {
                        setControlsVisibility(PlayerUiState.VIDEO_CONTROLS, !shouldPause)
                    }

                    videoState is BufferizingChunksVideoState -> {
                        setControlsVisibility(PlayerUiState.VIDEO_CONTROLS, false)
                    }

                    videoState is ObtainingOptionsState -> {
                        setControlsVisibility(PlayerUiState.LOADING, false)
                    }

                    videoState is ObtainingManifestVideoState -> {
                        setControlsVisibility(PlayerUiState.LOADING, false)
                    }

                    isPlayerCompleted -> {
                        setControlsVisibility(PlayerUiState.PLAY_AGAIN, false)
                    }
                }
            }

            // Runs even when allowedToManageControls is false, so the AD panel wins over anything
            // chosen above in the same change.
            val isAdding = added.any { it is AdPlayingState }
            if (isAdding) {
                setControlsVisibility(PlayerUiState.AD, false)
            }
        }

        // Clearing the UI before stopping means no controls remain for a video that is going away.
        if (isNoVideoState) {
            setControlsVisibility(PlayerUiState.EMPTY, false)
            player.setState(RtPlayer.STATE.EMPTY)
            player.stopCurrentVideo()
        }

        // Checked after both branches, so a fatal error added together with other states always
        // ends on the ERROR panel and gets its processTimedError handling.
        val errorStateInAdded = findStateByClass(added, VideoFatalErrorState::class)
        (errorStateInAdded as? VideoFatalErrorState)?.also {
            viewState.setError(it.playerControlsError)
            setControlsVisibility(PlayerUiState.ERROR, false)
            processTimedError(it.playerControlsError)
        }
    }

    public fun onAttachView(view: RtPlayerView) {
        viewState.view = view
    }

    public fun onDetachView() {
        viewState.view = null
    }

    /**
     * Registers the listener both here and on the player, because the player keeps its own copy of
     * the list made in init.
     */
    public fun addListener(listener: IPlayerControllerListener) {
        listeners.add(listener)
        player.addListener(listener)
    }

    public fun removeListener(listener: IPlayerControllerListener) {
        listeners.remove(listener)
        player.removeListener(listener)
    }

    public fun playVideo(video: RtVideo) {
        playVideos(listOf(video))
    }

    /**
     * Only the first video starts. The rest may become the playlist. The order matters:
     * requestGroupId depends on video, so stopCurrentVideo must run while the old video is still
     * set, and the new requests are built after video = videoToPlay so that their group id carries
     * the new hash. An empty list does nothing.
     */
    public fun playVideos(videos: List<RtVideo>) {
        val videosArray = ArrayList(videos)

        if (videosArray.isEmpty()) return

        val videoToPlay = videosArray.removeAt(0)

        val lastVideo = lastVideo

        // The outgoing video goes to history only when a different hash starts, so replaying the
        // same video adds nothing.
        if (lastVideo != null && lastVideo.videoHash != videoToPlay.videoHash) {
            history.add(lastVideo)
        }

        // The playlist is kept in one case only: the same hash is replayed from the video-end
        // pause while queued videos remain, as in onPlayButtonClick's "play again". The tail
        // passed in is then ignored. In every other case the playlist becomes the remaining
        // videos.
        if (videoToPlay.videoHash != lastVideo?.videoHash ||
            !hasAllStates(listOf(PausedByVideoEnd::class)) ||
            playlist.isEmpty()
        ) {
            playlist.clear()
            playlist.addAll(videosArray)
            this.lastVideo = videoToPlay
        }

        stopNextVideoAnimation()

        wantedToPlayRtVideo = videoToPlay

        // Replaying the exact current video drops its start markers, so onTimelineChanged does not
        // seek to an old position.
        if (video == videoToPlay) {
            videoToPlay.startProgress = null
            videoToPlay.startSeconds = null
        }

        // Stopping first cancels the old request group, resets cached responses and the timeline,
        // and leaves NoVideoState in place until ObtainingOptionsState replaces it below.
        stopCurrentVideo()

        // A fresh chapters waiter for this video. It applies only the first chapters value sent to
        // chaptersChannel and is cancelled if the video is stopped first.
        chaptersUpdaterJob = mainScope.launch {
            chaptersChannel.receiveAsFlow().firstOrNull()?.also { setVideoChapters(it) }
        }

        videoStartTime = System.currentTimeMillis()

        val referer = optionsReferrer
        val platform = optionsPlatform

        videoToPlay.referer = referer
        listeners.forEach { it.onStartVideoInitialization(videoToPlay) }

        video = videoToPlay

        // Entering options loading also clears leftovers from the previous video: the adult
        // warning, next-video screen, user pause, end pause and focus-loss pause. Background pause
        // and hidden controls are not cleared.
        changeState(
            listOf(ObtainingOptionsState()),
            listOf(
                AdultWarningState::class,
                NextVideoState::class,
                PausedByUserState::class,
                PausedByVideoEnd::class,
                LostAudioFocusState::class
            )
        )

        audioFocusManager.requestAudioFocus()
        listeners.forEach { listener ->
            listener.onStartOptionsRequst(videoToPlay.videoHash)
        }

        // Read from the config provider. A missing provider or config counts as false.
        val useSingleQuality = playerConfigProvider?.provideControllerConfig()?.useSingleQuality == true

        // The referrer is percent-encoded as UTF-8 before it goes into the options request. Both
        // requests share requestGroupId(), so one cancelRequestGroup call in stopCurrentVideo
        // drops them together.
        val optionsRequest = RtPlayOptionsRequest(
            videoToPlay.videoHash,
            URLEncoder.encode(referer, "utf-8"),
            platform,
            videoToPlay.optionsParams,
            requestGroupId(),
            useSingleQuality,
            videoToPlay.pepper
        )

        val trackInfoRequest = RtPlayTrackinfoRequest(
            videoToPlay.videoHash,
            requestGroupId(),
            videoToPlay.pepper
        )

        val requests = listOf(optionsRequest, trackInfoRequest)

        // Both requests run as one batch. PlayVideosCallback gets the controller, the video and
        // the exact request list to interpret the responses.
        networkExecutor.executeList(
            requests,
            PlayVideosCallback(
                controller = this,
                videoToPlay = videoToPlay,
                requests = requests
            ),
            10_000
        )

        // Refreshes the next-video preview from the playlist that may have just been replaced.
        onHistoryOrPlaylistUpdated()
    }

    /**
     * Sends one request. onSuccess receives the typed response and onAfter runs afterwards; when
     * exactly is decided by PerformChainedNetworkRequestCallback.
     */
    private fun <Resp : BaseResponse, Req : BaseRequest<Resp>> performChainedNetworkRequest(
        request: Req,
        onSuccess: (Resp) -> Unit,
        onAfter: Function0<Unit>
    ) {
        networkExecutor.execute(
            request,
            PerformChainedNetworkRequestCallback(
                onSuccess = onSuccess,
                onAfter = onAfter
            )
        )
    }

    public fun haveVideo(): Boolean = video != null

    /**
     * Order matters: stopping the video notifies listeners and cancels requests while the player
     * and scope still exist. The scope is cancelled and the player released only after that.
     */
    public fun onDestroy() {
        stopCurrentVideo()
        mainScope.cancel()
        player.release()
        applicationContext.contentResolver.unregisterContentObserver(audioVolumeObserver)
    }

    /**
     * Keeps the last applied chapters. stopCurrentVideo clears the copy but only resets the view
     * when switching to a different video.
     */
    public fun setVideoChapters(chapters: RtChaptersInfo) {
        lastChaptersInfo = chapters
        viewState.setVideoChapters(chapters)
    }

    public fun setVideoTimelinePreviewParams(thumbnailUrl: String?, imgHelper: PlaybackImgHelperContract?) {
        viewState.setVideoTimelinePreviewParams(thumbnailUrl, imgHelper)
    }

    public fun selectQuality(quality: RtVideoQuality) {
        player.selectQuality(quality)
    }

    /**
     * Non-normal speeds are accepted only when isSpeedSelectionAvailable allows them. Otherwise
     * the player is forced to NORMAL, whatever speed was asked for.
     */
    public fun selectSpeed(speed: RtVideoSpeed) {
        if (isSpeedSelectionAvailable() || speed.normal) {
            player.selectSpeed(speed)
        } else {
            player.selectSpeed(RtVideoSpeed.NORMAL)
        }
    }

    public fun selectSubtitle(
        sub: RtVideoSub,
        manualSelection: Boolean,
        cuesCallback: CuesCallback,
        onSubtitleFileError: Function0<Unit>
    ) {
        player.selectSubtitle(sub, manualSelection, cuesCallback, onSubtitleFileError)
    }

    /**
     * Subtitles count as enabled whenever the selected language differs from the "subtitles off"
     * entry's title.
     */
    public fun hasEnabledSubs(): Boolean {
        return availableSubs.selectedLanguage != RtVideoSub.subtitlesOff.langTitle
    }

    /**
     * DVR is reported only when the first live HLS stream exists and its isDvr is explicitly true.
     * A null isDvr counts as no DVR.
     */
    public fun isDvrEnabled(): Boolean {
        val liveStream =
            if (optionsResponse != null &&
                optionsResponse?.liveStreams != null &&
                optionsResponse?.liveStreams?.hls != null
            ) {
                optionsResponse?.liveStreams?.hls?.getOrNull(0)
            } else {
                null
            }
        return liveStream != null && liveStream.isDvr == true
    }

    /**
     * Listeners are told about visibility only when a video exists, along with whether the user
     * had paused. Visibility itself is handled through BackgroundStatePause, so coming back into
     * view never undoes a user pause.
     */
    public fun onPlayerVisibilityChanged(isVisible: Boolean) {
        if (video != null) {
            val isUserPaused = hasAnyStates(listOf(PausedByUserState::class))
            notifyPlayerVisibilityChanged(isVisible, isUserPaused)
        }

        if (isVisible) {
            changeState(remove = listOf(BackgroundStatePause::class))
        } else {
            changeState(listOf(BackgroundStatePause()))
        }
    }

    private fun notifyPlayerVisibilityChanged(isVisible: Boolean, isPausedByUser: Boolean) {
        listeners.forEach { listener ->
            listener.onPlayerVisibilityChanged(isVisible, isPausedByUser)
        }
    }

    /**
     * For example, hash "abc" gives "abc-RenritecPlayerController". With no video it gives
     * "null-RenritecPlayerController".
     */
    private fun requestGroupId(): String {
        return "${video?.videoHash}-${this::class.java.simpleName}"
    }

    /**
     * The layout is reassigned only when it differs from the current one. Passing the same
     * instance again leaves the player untouched.
     */
    public fun onTextureViewCreated(amSurfaceLayout: AspectRatioSurfaceLayout?) {
        val playerSurfaceLayout = player.surfaceLayout

        if (playerSurfaceLayout != amSurfaceLayout) {
            player.surfaceLayout = amSurfaceLayout
        }
    }

    /**
     * Picks the playback source from a successful options response, in this order. First DRM DASH,
     * which needs drmDash, a drmToken and a stream URL from streamInfoResponse; the URL comes from
     * streamInfoResponse, not from drmDash. Then the m3u8 balancer URL as HLS. Then the first live
     * HLS stream. Only the HLS specs carry captions and advert data. A failed or missing response,
     * or none of these sources, gives null.
     */
    public fun streamSpecFromOptions(): RtVideoStreamSpec? {
        val options = optionsResponse?.takeIf { it.isSuccess }

        if (options != null) {
            val dashUrl = options.videoBalancer?.drmDash

            val streamUrl = streamInfoResponse?.streamUrl

            if (dashUrl != null && options.drmToken != null && streamUrl != null) {
                return RtVideoStreamSpec(
                    url = streamUrl.toString(),
                    protocol = RtStreamProtocol.DASH,
                    drmToken = options.drmToken
                )
            } else {
                val m3u8Url = options.videoBalancer?.m3u8

                if (m3u8Url != null) {
                    return RtVideoStreamSpec(
                        url = m3u8Url.toString(),
                        protocol = RtStreamProtocol.HLS,
                        subtitles = options.captions,
                        advertData = advertData
                    )
                } else {
                    val liveStream = options.liveStreams?.hls?.firstOrNull()

                    if (liveStream != null) {
                        return RtVideoStreamSpec(
                            url = liveStream.url!!,
                            protocol = RtStreamProtocol.HLS,
                            subtitles = options.captions,
                            advertData = advertData
                        )
                    }
                }
            }
        }

        return null
    }

    /**
     * Explains why nothing can play. It returns null whenever streamSpecFromOptions finds a
     * source. Otherwise it tries a user-stream block first, then timer blocks, an ended stream,
     * and a generic message from the first options language. With no language at all, it falls
     * back to the network error text.
     */
    public fun errorFromOptions(forVideo: RtVideo): PlayerControlsError? {
        val playerDetails = optionsResponse?.rtOptionsDetail
        val errorLanguage = playerDetails?.languages?.getOrNull(0)

        if (streamSpecFromOptions() != null) {
            return null
        } else {
            val isUserStream = playerDetails?.isUserStreamBlock() == true

            if (isUserStream) {
                val aclResp = userStreamInfoResponse
                // The cached status is used only if that response succeeded and the second-request
                // flag is off. Any other case is treated as Unknown, which shows the network
                // error.
                val status = if (aclResp?.isSuccess == true && !userStreamOptionsSecondRequest) {
                    aclResp.status ?: RtUserStreamInfoResponse.Status.Unknown
                } else {
                    RtUserStreamInfoResponse.Status.Unknown
                }

                return when (status) {
                    RtUserStreamInfoResponse.Status.NeedsRequestStreamInfo -> {
                        PlayerControlsError(
                            descriptionText = (errorLanguage?.description?.takeIf { it.isNotBlank() } ?: errorLanguage?.title) ?: "",
                            isInterfered = true,
                            interferedButtonText = errorLanguage?.urlTitle ?: "",
                            thumbUrl = optionsResponse?.rtOptionsDetail?.image,
                            buttonText = null,
                            cause = VideoLoadingBlockUserStreamException()
                        )
                    }

                    // This status gives no error; the caller is expected to repeat the options
                    // request.
                    RtUserStreamInfoResponse.Status.NeedsRequestOptions -> {
                        null
                    }

                    RtUserStreamInfoResponse.Status.Unknown -> {
                        PlayerControlsError(
                            descriptionText = applicationContext.getString(R.string.player_network_error),
                            isInterfered = false,
                            interferedButtonText = null,
                            thumbUrl = null,
                            buttonText = null,
                            cause = UnknownNetworkException()
                        )
                    }
                }
            } else if (errorLanguage != null) {
                val isTimerBlocked = playerDetails?.isTimerBlockStartDate() == true

                // Start-date blocks carry the ACL rule's start time as startDate.
                // processTimedError later counts down to it and restarts playback once it passes.
                if (isTimerBlocked) {
                    return PlayerControlsError(
                        descriptionText = playerDetails?.getCleansedTimerBlockTitle() ?: "",
                        isInterfered = true,
                        interferedButtonText = errorLanguage.urlTitle ?: "",
                        thumbUrl = playerDetails?.image,
                        buttonText = null,
                        startDate = aclBlockingRuleResponse?.startDateMillis,
                        cause = VideoLoadingBlockStartDateException()
                    )
                }

                val isTimerTill = playerDetails?.isTimerBlockTillStart() == true

                // Till-date blocks also take startDateMillis from the ACL rule, but store it as
                // tillDate. processTimedError uses it to show the remaining time.
                if (isTimerTill) {
                    return PlayerControlsError(
                        descriptionText = playerDetails?.getCleansedTimerBlockTitle() ?: "",
                        isInterfered = true,
                        interferedButtonText = errorLanguage.urlTitle ?: "",
                        thumbUrl = playerDetails?.image,
                        buttonText = null,
                        tillDate = aclBlockingRuleResponse?.startDateMillis,
                        cause = VideoLoadingBlockTillDateException()
                    )
                }

                val isStreamEnded = playerDetails?.isStreamEnded() == true

                // Ended streams prefer the video's own preview image when it is not blank, and
                // flag that choice with isVideoPreviewImageUrl. Otherwise they use the options
                // image.
                if (isStreamEnded) {
                    val previewUrl = forVideo.previewUrl?.takeIf { it.isNotBlank() }
                    val descriptionText = errorLanguage.description?.takeIf { it.isNotBlank() } ?: errorLanguage.title ?: ""

                    return PlayerControlsError(
                        descriptionText = descriptionText,
                        isInterfered = true,
                        interferedButtonText = errorLanguage.urlTitle ?: "",
                        thumbUrl = previewUrl ?: optionsResponse?.rtOptionsDetail?.image,
                        buttonText = null,
                        cause = VideoLoadingCustomException(),
                        isVideoPreviewImageUrl = previewUrl != null
                    )
                }

                val thumbUrl = optionsResponse?.rtOptionsDetail?.image?.takeIf { it.isNotBlank() }

                // Title and subtitle are both used only when both are non-blank. Otherwise there
                // is no title, and description, or failing that title, becomes the body. For
                // example, title "A", blank subtitle and description "B" give no title and body
                // "B".
                val (title, description) = if (!errorLanguage.title.isNullOrBlank() && !errorLanguage.subtitle.isNullOrBlank()) {
                    errorLanguage.title to errorLanguage.subtitle
                } else if (!errorLanguage.description.isNullOrBlank()) {
                    null to errorLanguage.description
                } else {
                    null to errorLanguage.title
                }

                return PlayerControlsError(
                    descriptionText = description ?: "",
                    isInterfered = true,
                    interferedButtonText = errorLanguage.urlTitle ?: "",
                    thumbUrl = thumbUrl,
                    buttonText = null,
                    cause = VideoLoadingCustomException(),
                    video = forVideo,
                    titleText = title
                )
            } else {
                return PlayerControlsError(
                    descriptionText = applicationContext.getString(R.string.player_network_error),
                    isInterfered = false,
                    interferedButtonText = null,
                    thumbUrl = null,
                    buttonText = null,
                    cause = UnknownNetworkException()
                )
            }
        }
    }

    /**
     * Resets everything tied to the current video. It adds NoVideoState, cancels its request
     * group, notifies listeners with final playback info, releases audio focus, and clears the
     * cached responses, timers and timeline. The player is stopped directly at the end, because
     * changeState does not call onStateChanged when NoVideoState is already present.
     */
    public fun stopCurrentVideo() {
        chaptersUpdaterJob?.cancel()

        // Chapters are wiped only when a different video is about to play. Restarting the same
        // hash keeps the chapters on screen.
        val shouldResetChapters = video?.videoHash != null &&
            video?.videoHash != wantedToPlayRtVideo?.videoHash

        changeState(listOf(NoVideoState()))

        val playerInfo = player.currentPlayInfo
        // The estimate is divided by 1024 before being stored as Kbps on the info sent to
        // listeners.
        playerInfo.bitrateEstimateKbps = player.networkBitrateEstimate / 1024

        if (video != null) {
            // Runs while video is still set, so requestGroupId still names the outgoing video's
            // group.
            networkExecutor.cancelRequestGroup(requestGroupId())

            listeners.forEach { listener ->
                listener.onStopCurrentVideo(playerInfo, player.videoInfo)
            }
        }

        if (video != null) {
            audioFocusManager.abandonAudioFocus()
        }

        if (shouldResetChapters) {
            viewState.setVideoChapters(RtChaptersInfo())
        }

        viewState.setVideoPosition(0L)
        viewState.setVideoDuration(0L)
        lastChaptersInfo = null
        trackinfoResponse = null
        optionsResponse = null
        streamInfoResponse = null
        aclBlockingRuleResponse = null
        userStreamInfoResponse = null

        cancelTimedPendingSubs()
        allowRestoreDecodeError = false
        videoStartTime = null
        player.stopCurrentVideo()
        // Cleared last, because the group cancellation and the listener calls above need the
        // outgoing video.
        video = null
    }

    /**
     * Live means the options response lists at least one live HLS stream. Without options, this is
     * false.
     */
    public fun isLive(): Boolean {
        val balancerResponse = optionsResponse ?: return false
        val hlsList = balancerResponse.liveStreams?.hls

        val hlsListSize = hlsList?.size ?: 0
        return hlsListSize > 0
    }

    /**
     * Speed changes are allowed for on-demand video and for live streams with DVR. Plain live
     * streams do not allow them.
     */
    public fun isSpeedSelectionAvailable(): Boolean {
        return !isLive() || isLive() && isDvrEnabled()
    }

    /**
     * Converts a 0..1 fraction of the duration into milliseconds. Live streams truncate toward
     * zero; on-demand video rounds to the nearest millisecond. For example, 0.25 of 90002 ms is
     * 22500.5, which seeks to 22500 on live and 22501 otherwise. Does nothing without a video.
     */
    public fun seekToProgress(seekProgress: Float) {
        if (video == null) return

        val isLiveAddr = isLive()

        if (isLiveAddr) {
            val currPlayInfo = player.currentPlayInfo
            // Long.MIN_VALUE as progress requests the default (live edge) position
            if (seekProgress == Long.MIN_VALUE.toFloat()) {
                player.seekTo(C.TIME_UNSET)
            } else {
                val durationMs = currPlayInfo.durationMs
                player.seekTo((seekProgress * durationMs.toFloat()).toLong())
            }
        } else {
            val mult = seekProgress * player.currentPlayInfo.durationMs.toFloat()
            val progress = mult.roundToLong()
            player.seekTo(progress)
        }
    }

    /**
     * Exact seeks are ignored when there is no video, on live streams, during ads, at the current
     * position, or at or past the end. For example, with a 60000 ms duration, seeking to 60000
     * does nothing.
     */
    public override fun seekToMs(timeToSeekMs: Long) {
        val videoNull = video == null
        val isLiveStream = isLive()
        val isInAd = findStateByClass(states, AdPlayingState::class) != null
        val isSamePosition = timeToSeekMs == player.currentPlayInfo.positionMs
        val isOutOfBounds = timeToSeekMs >= player.currentPlayInfo.durationMs

        if (videoNull || isLiveStream || isInAd || isSamePosition || isOutOfBounds) {
            return
        } else {
            player.seekTo(timeToSeekMs)
        }
    }

    public fun isSingleQuality(): Boolean {
        return playerConfigProvider?.provideControllerConfig()?.useSingleQuality ?: false
    }

    /**
     * Switches the view to a single panel. Only VIDEO_CONTROLS with setupHideTimer schedules
     * auto-hide. Every other call cancels a pending hide, so a hide timer cannot fire over the
     * loading, error or end panels.
     */
    public fun setControlsVisibility(newState: PlayerUiState, setupHideTimer: Boolean) {
        val uiStateSet = setOf(newState)

        viewState.switchToState(uiStateSet)

        if (uiStateSet.contains(PlayerUiState.VIDEO_CONTROLS) && setupHideTimer) {
            hideInterfaceAfter(interfaceHideTimeout)
        } else {
            cancelPendingHide()
        }
    }

    /**
     * Controls count as visible whenever HiddenControlsState is absent, including during loading
     * or errors.
     */
    public fun isControlsVisible(): Boolean {
        val controlsState = findStateByClass(states, HiddenControlsState::class)
        return controlsState == null
    }

    /**
     * Restarts the hide countdown. After the timeout, HiddenControlsState is added on the main
     * thread, and onStateChanged then picks the hidden panel. Timer errors are ignored.
     */
    private fun hideInterfaceAfter(timeout: InterfaceHideTimeout) {
        cancelPendingHide()

        val observable = Observable.timer(
            timeout.millis,
            TimeUnit.MILLISECONDS
        ).observeOn(AndroidSchedulers.mainThread())

        timerSubscription = observable.subscribe(
            {
                changeState(listOf(HiddenControlsState()))
            },
            { }
        )
    }

    fun cancelPendingHide() {
        timerSubscription?.dispose()
        timerSubscription = null
    }

    /**
     * Starts a repeating check for errors that can clear by themselves. For a start date it shows
     * the fixed start time until it passes, then restarts the video once. For a till date it shows
     * the time remaining, then restarts. For a user-stream block it polls the stream info. Any
     * other error cancels a running check.
     */
    private fun processTimedError(error: PlayerControlsError) {
        when {
            error.cause is VideoLoadingBlockStartDateException -> {
                cancelTimedPendingSubs()
                timedErrorSubscription = initRepeater(1000L) {
                    val now = System.currentTimeMillis()
                    val date = error.startDate ?: now

                    val delay = date - now
                    // Nothing restarts without a real start date. A missing date only falls back
                    // to now for display.
                    val shouldReplay = (error.startDate != null) && delay < 0L

                    if (shouldReplay) {
                        if (!isRestartedAfterTimedError) {
                            isRestartedAfterTimedError = true
                            playVideo(video!!)
                        }
                    } else {
                        viewState.updateTimedError(
                            error.descriptionText,
                            error.startDate ?: now,
                            true
                        )
                    }
                }
            }

            error.cause is VideoLoadingBlockTillDateException -> {
                cancelTimedPendingSubs()

                timedErrorSubscription = initRepeater(1000L) {
                    val now = System.currentTimeMillis()
                    val date = error.tillDate ?: now

                    val delay = date - now

                    // For example, a till date 90000 ms ahead shows 90000 ms remaining. The
                    // display gets the remaining duration here, not the absolute date passed in
                    // the start-date branch.
                    val shouldReplay = (error.tillDate != null) && delay < 0L

                    if (shouldReplay) {
                        if (!isRestartedAfterTimedError) {
                            isRestartedAfterTimedError = true
                            playVideo(video!!)
                        }
                    } else {
                        viewState.updateTimedError(
                            error.descriptionText,
                            Math.abs(delay),
                            false
                        )
                    }
                }
            }

            error.cause is VideoLoadingBlockUserStreamException -> {
                cancelTimedPendingSubs()
                // Each repeat sends a new user-stream info request for the current video.
                // ProcessTimedErrorCallback receives the controller to act on the answer.
                timedErrorSubscription = initRepeater(5000L) {
                    networkExecutor.execute(
                        RtUserStreamInfoRequest(video!!.videoHash),
                        ProcessTimedErrorCallback(this)
                    )
                }
            }

            else -> cancelTimedPendingSubs()
        }
    }

    /**
     * Disposes the repeater and clears the restart guard, so the next timed error can restart
     * playback once again.
     */
    private fun cancelTimedPendingSubs() {
        val sub = timedErrorSubscription
        sub?.dispose()
        timedErrorSubscription = null
        isRestartedAfterTimedError = false
    }

    /**
     * Handles a playback failure. The message depends on connectivity. A decoder initialization
     * failure gets one silent reload at the failed position while allowRestoreDecodeError is set.
     * Falling behind a live window reloads the stream from its default position. Everything else,
     * or a reload with no stream spec, becomes a VideoFatalErrorState shown through
     * onStateChanged.
     */
    public override fun onSourceError(
        errorCode: Int,
        errorName: String?,
        error: Exception?,
        currentPlayInfo: VideoPlaybackInfo,
        problemDetails: RtProblemDetails?
    ) {
        val descriptionText = if (!networkExecutor.isOnline()) {
            applicationContext.getString(R.string.player_network_error_connected)
        } else {
            applicationContext.getString(R.string.player_network_error)
        }

        val playerError = PlayerControlsError(
            descriptionText = descriptionText,
            isInterfered = false,
            interferedButtonText = null,
            thumbUrl = null,
            buttonText = applicationContext.getString(R.string.try_again),
            cause = error ?: UnknownNetworkException()
        )

        val exceptionState = VideoFatalErrorState(
            playerControlsError = playerError,
            playbackInfo = currentPlayInfo
        )

        var isDecodeError = false

        run {
            // Only the exception's direct cause is checked for a decoder initialization failure,
            // not the full cause chain.
            error?.cause?.let { cause ->
                if (cause is MediaCodecRenderer.DecoderInitializationException) {
                    isDecodeError = true

                    run {
                        if (allowRestoreDecodeError) {
                            // The flag is cleared before reloading, so a second decoder failure
                            // before the next track selection goes to the fatal error state.
                            allowRestoreDecodeError = false

                            val streamSpec = streamSpecFromOptions()

                            if (streamSpec != null) {
                                player.showVideo(streamSpec, video)
                                player.seekTo(
                                    exceptionState.playbackInfo
                                        ?.positionMs
                                        ?: 0L
                                )
                                // Returning here skips the fatal error state for this failure.
                                return
                            }
                        }
                    }
                }
            }
        }

        // A decoder failure that could not be restored goes straight to the fatal error, even if
        // it was also behind the live window.
        if (!isDecodeError) {
            if (isBehindLiveWindow(error)) {
                val streamSpec = streamSpecFromOptions()

                if (streamSpec != null) {
                    player.showVideo(streamSpec, video)
                    return
                }
            }
        }

        changeState(listOf(exceptionState))
    }

    private fun isBehindLiveWindow(e: Exception?): Boolean {
        if (e !is ExoPlaybackException) {
            return false
        }
        // Only source errors are inspected, and their whole cause chain is walked to find
        // BehindLiveWindowException.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false
        }

        var cause: Throwable? = e.sourceException

        while (cause != null) {
            if (cause is BehindLiveWindowException) {
                return true
            }
            cause = cause.cause
        }
        return false
    }

    /**
     * Mirrors position and duration into the view on every tick. Fast-forwarding a live stream
     * falls back to NORMAL once it is less than 10000 ms from the end. For example, at position
     * 595000 of 600000 ms the gap is 5000, which switches speed.
     */
    public override fun onProgressChanged(playbackInfo: VideoPlaybackInfo) {
        viewState.setVideoDuration(playbackInfo.durationMs)
        viewState.setVideoPosition(playbackInfo.positionMs)

        if (isLive() && player.lastSelectedVideoSpeed.coefficient > 1.0 && playbackInfo.durationMs - playbackInfo.positionMs < 10_000L) {
            player.selectSpeed(RtVideoSpeed.NORMAL)
        }
    }

    /**
     * Picks the start position once a timeline is known. Live DVR jumps to the live edge at normal
     * speed. Live without DVR seeks to the video's startProgress (or to the end when that is not
     * positive) only if one was set. When seekToProgressBeforePrepared is true for on-demand
     * video, no seek happens here. Otherwise on-demand video seeks by startProgress, or else by
     * startSeconds.
     */
    public override fun onTimelineChanged(
        duration: Long,
        bitrate: Int,
        bitrates: List<Int>?,
        edge: String,
        dive: String
    ) {
        // A new timeline ends the window for decoder-error recovery; onTrackSelected opens it
        // again.
        allowRestoreDecodeError = false

        val isDvrEnabled = isDvrEnabled()
        viewState.setLiveStreamMode(isLive(), isDvrEnabled)

        if (isLive() || player.seekToProgressBeforePrepared()) {
            if (isDvrEnabled && isLive()) {
                val selectedSpeedCoefficient = player.lastSelectedVideoSpeed.coefficient

                run {
                    if (selectedSpeedCoefficient > 1.0) {
                        player.selectSpeed(RtVideoSpeed.NORMAL)
                    }
                }

                seekToProgress(Long.MIN_VALUE.toFloat())
                return
            }
            if (isLive()) {
                video?.let { video ->
                    if (video.startProgress != null) {
                        player.selectSpeed(RtVideoSpeed.NORMAL)

                        // A startProgress of zero or below becomes 1.0, which seeks to the full
                        // duration.
                        val startProgress = video.startProgress?.takeIf { it > 0.0f }

                        seekToProgress(
                            startProgress
                                ?: 1.0f
                        )
                        return
                    }
                }

                player.selectSpeed(RtVideoSpeed.NORMAL)
            }
        } else {
            val startProgressValue = video?.startProgress
            if (startProgressValue != null && startProgressValue > 0.0f) {
                seekToProgress(startProgressValue)
                return
            }
            // Seconds are converted to milliseconds. For example, startSeconds 12.5 seeks to 12500
            // ms.
            video?.startSeconds?.let { startSecondsValue ->
                val startSecondsMs = (startSecondsValue.toFloat() * 1000.0F).toLong()
                player.seekTo(startSecondsMs)
            }
        }
    }

    public override fun onPlayerStateBuffering(
        currentPlayInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason
    ) {
        // Empty buffers and seeks count as chunk buffering. Quality changes, starting and no
        // reason count as manifest loading, which onStateChanged shows as LOADING.
        val newState = when (bufferingReason) {
            RtBufferingReason.BUFFER_EMPTY -> BufferizingChunksVideoState()
            RtBufferingReason.SEEK -> BufferizingChunksVideoState()
            RtBufferingReason.QUALITY_CHANGE -> ObtainingManifestVideoState()
            RtBufferingReason.STARTING -> ObtainingManifestVideoState()
            RtBufferingReason.NONE -> ObtainingManifestVideoState()
        }

        changeState(listOf(newState))
    }

    public override fun onPlayerStateReadyForPlay(
        currentPlayInfo: VideoPlaybackInfo,
        lastBufferingReason: RtBufferingReason,
        countQualityChangeAtBuffering: Int,
        countSeekAtBuffering: Int,
        currentVideoQuality: RtVideoQuality
    ) {
        changeState(listOf(VideoReadyForPlayState()))
    }

    /**
     * Moves from manifest loading to chunk buffering once the first chunk starts. In any other
     * state the event is ignored.
     */
    public override fun onStartBufferingChunk(src: String) {
        if (hasAllStates(listOf(ObtainingManifestVideoState::class))) {
            changeState(listOf(BufferizingChunksVideoState()))
        }
    }

    public override fun onFinishBufferingChunk(loadDurationMs: Long, src: String) {
    }

    public override fun onTrackSelected(
        bitrate: Int,
        isAuto: Boolean,
        width: Int,
        height: Int
    ) {
        // Selecting a track opens the window in which onSourceError may retry once after a decoder
        // failure.
        allowRestoreDecodeError = true
    }

    public override fun onPlayerSetInitialTrack() {
    }

    public override fun setAllowScreenSleep(isAllow: Boolean) {
    }

    /**
     * Without any pause state this pauses as a user pause. At the video end it replays from the
     * start. For any other pause it removes every pause state, including background and focus-loss
     * pauses, and playback resumes.
     */
    public override fun onPlayButtonClick() {
        val pauseStates = findStatesByType(ControllerType.PAUSE)

        if (pauseStates.isEmpty()) {
            changeState(listOf(PausedByUserState()))
        } else {
            if (isPausedByVideoEndState()) {
                seekToProgress(0.0f)
                playVideo(video!!)
            } else {
                val toBeRemovedClasses = pauseStates.map { it::class }
                changeState(remove = toBeRemovedClasses)
            }
        }
    }

    /**
     * From a fatal error, the video restarts at the failed position converted to seconds, unless a
     * listener intercepts the open. From the adult warning, the stored callback runs once and the
     * panel clears. AdultWarningState itself stays until playVideos removes it.
     */
    public override fun onErrorButtonClick() {
        val videoFatalError = findStateByClass(states, VideoFatalErrorState::class)
        val fatalErrorState = videoFatalError as? VideoFatalErrorState

        if (fatalErrorState != null) {
            video?.let { video ->
                fatalErrorState.playbackInfo?.let { playbackInfo ->
                    video.startSeconds = playbackInfo.positionMs / 1000.0f
                }

                if (!isOpeningVideoIntercepted(listOf(video))) {
                    playVideo(video)
                }
            }
        } else if (hasAllStates(listOf(AdultWarningState::class))) {
            adultCallback?.invoke()
            adultCallback = null

            setControlsVisibility(PlayerUiState.EMPTY, false)
        }
    }

    /**
     * Toggles HiddenControlsState. Clicks do nothing during ads, fatal errors or when no video is
     * loaded.
     */
    public fun onEmptySpaceClick() {
        val shouldIgnore = hasAnyStates(
            listOf(
                AdPlayingState::class,
                VideoFatalErrorState::class,
                NoVideoState::class
            )
        )

        if (shouldIgnore) {
            return
        }

        if (findStateByClass(states, HiddenControlsState::class) != null) {
            changeState(remove = listOf(HiddenControlsState::class))
            return
        }

        changeState(listOf(HiddenControlsState()))
    }

    /**
     * Restarts the auto-hide countdown. Ads, fatal errors and the no-video state are excluded.
     */
    public override fun onRefreshControlsAwaitInterval() {
        val shouldIgnore = hasAnyStates(
            listOf(
                AdPlayingState::class,
                VideoFatalErrorState::class,
                NoVideoState::class
            )
        )

        if (!shouldIgnore) {
            hideInterfaceAfter(interfaceHideTimeout)
        }
    }

    public fun isPaused(): Boolean {
        return hasAnyStates(
            listOf(
                PausedByUserState::class,
                BackgroundStatePause::class,
                LostAudioFocusState::class,
                PausedByVideoEnd::class
            )
        )
    }

    /**
     * Pausing always adds a user pause. Resuming removes every pause type present.
     */
    public fun setPaused(paused: Boolean) {
        if (paused) {
            changeState(listOf(PausedByUserState()))
            return
        }

        val pauseClasses = findStatesByType(ControllerType.PAUSE).map { state -> state::class }
        changeState(remove = pauseClasses)
    }

    /**
     * The picker opens only when qualities are known and the current video has a hash.
     */
    public override fun onMenuClick() {
        val qualitiesInfo = availableQualities
        val speedsInfo = availableSpeeds
        val subsInfo = availableSubs

        if (qualitiesInfo != null && video != null) {
            val videoHash = video?.videoHash
            if (videoHash != null) {
                viewState.showPlayerPicker(
                    qualitiesInfo,
                    speedsInfo,
                    subsInfo,
                    videoHash,
                    video?.author
                )
            }
        }
    }

    private fun startNextVideoAnimation() {
        viewState.startNextVideoAnimation()
    }

    public fun stopNextVideoAnimation() {
        viewState.stopNextVideoAnimation()
    }

    public fun hasNextVideo(): Boolean {
        return playlist.isNotEmpty()
    }

    public fun onHistoryOrPlaylistUpdated() {
        viewState.setNextVideo(playlist.firstOrNull())
    }

    /**
     * Listeners hear about the end screen only when a next video is queued.
     */
    public override fun onSelectVideoShowing() {
        val firstItem = playlist.firstOrNull()

        firstItem?.let {
            listeners.forEach { listener ->
                listener.onEndVideoScreenShowed(video?.videoHash, firstItem.videoHash)
            }
        }
    }

    /**
     * Closing the end screen swaps NextVideoState for PausedByVideoEnd, optionally seeks to 0, and
     * shows PLAY_AGAIN.
     */
    public override fun onSelectVideoCloseClick(shouldSeekToStart: Boolean) {
        stopNextVideoAnimation()

        if (shouldSeekToStart) {
            seekToProgress(0.0f)
        }

        changeState(
            listOf(PausedByVideoEnd()),
            listOf(NextVideoState::class)
        )

        setControlsVisibility(PlayerUiState.PLAY_AGAIN, false)
    }

    public override fun onSelectVideoStartClick() {
        performNextVideo(NextVideoSource.CLICK_ENDSCREEN)
    }

    public override fun onSelectVideoTimerClick() {
        performNextVideo(NextVideoSource.TIMER)
    }

    /**
     * The NEXT_VIDEO panel is set before the states change. Once NextVideoState is present,
     * allowedToManageControls is false, so onStateChanged does not replace that panel. With an
     * empty playlist this behaves like closing the end screen without seeking.
     */
    public fun setEndScreen() {
        if (hasNextVideo()) {
            setControlsVisibility(PlayerUiState.NEXT_VIDEO, false)

            changeState(
                listOf(
                    PausedByVideoEnd(),
                    NextVideoState()
                )
            )

            startNextVideoAnimation()
        } else {
            onSelectVideoCloseClick(false)
        }
    }

    public override fun onPlayerStateEnded(
        endPositionMs: Long,
        durationMs: Long
    ) {
        setEndScreen()
    }

    /**
     * Clears the panel at once, then schedules HiddenControlsState with a zero timeout. The state
     * is added later on the main thread, not during this call.
     */
    public fun hideControls() {
        viewState.switchToState(setOf(PlayerUiState.EMPTY))
        hideInterfaceAfter(InterfaceHideTimeout.ZERO)
    }

    /**
     * Takes the first queued video, clears the whole playlist and reports the source to listeners.
     * It then plays that video alone unless a listener intercepts it. The rest of the queue is
     * dropped.
     */
    public fun performNextVideo(source: NextVideoSource) {
        stopNextVideoAnimation()

        val isPerfomable = hasNextVideo() && playlist.isNotEmpty()

        if (isPerfomable) {
            val videoFromPlaylist = playlist.first()

            val videos = listOf(videoFromPlaylist)
            playlist.clear()

            when (source) {
                NextVideoSource.CLICK_ENDSCREEN -> {
                    listeners.forEach { listener ->
                        listener.onEndVideoScreenNextClicked(
                            video?.videoHash,
                            videos.first().videoHash
                        )
                    }
                }

                NextVideoSource.TIMER -> {
                    listeners.forEach { listener ->
                        listener.onEndVideoScreenNextTimer(
                            video?.videoHash,
                            videos.first().videoHash
                        )
                    }
                }
            }

            if (!isOpeningVideoIntercepted(videos)) {
                playVideos(ArrayList(videos))
            }
        }
    }

    private fun isPausedByVideoEndState(): Boolean {
        val relevantState = listOf(PausedByVideoEnd::class)
        return hasAllStates(relevantState) && haveVideo()
    }

    /**
     * Stops at the first listener that claims the open. Later listeners are not asked.
     */
    private fun isOpeningVideoIntercepted(newVideos: List<RtVideo>): Boolean {
        return listeners.any { listener ->
            listener.interceptVideoOpen(newVideos)
        }
    }

    /**
     * Stores the callback, shows an adult error with a confirm button, and adds AdultWarningState.
     * onErrorButtonClick runs the callback when the button is pressed.
     */
    public fun showPlayerAdultStub(adultVideo: RtVideo?, callback: Function0<Unit>) {
        adultCallback = callback

        val message = applicationContext.getString(R.string.player_age_limit_18)
        val btnText = applicationContext.getString(R.string.player_i_am_18)

        val controlsError = PlayerControlsError(
            descriptionText = message,
            isInterfered = false,
            interferedButtonText = null,
            thumbUrl = null,
            buttonText = btnText,
            cause = AgeLimit18Exception(),
            video = adultVideo,
            type = PlayerControlsErrorType.Adult
        )

        viewState.setError(controlsError)
        changeState(listOf(AdultWarningState()))
        setControlsVisibility(PlayerUiState.ERROR, false)
    }

    /**
     * True for an empty list, because every class must be found.
     */
    public override fun hasAllStates(sts: List<KClass<out ControllerState>>): Boolean
        = sts.map { findStateByClass(states, it) }.all { it != null }

    /**
     * False for an empty list, because at least one class must be found.
     */
    public override fun hasAnyStates(sts: List<KClass<out ControllerState>>): Boolean
        = sts.map {  findStateByClass(states, it) }.any { it != null }

    /**
     * Controls are managed only while neither an ad nor the next-video screen is showing.
     */
    private fun allowedToManageControls(): Boolean {
        val adIsPlaying =
            findStateByClass(states, AdPlayingState::class) != null

        val nextVideoIsShowing =
            findStateByClass(states, NextVideoState::class) != null

        return !adIsPlaying && !nextVideoIsShowing
    }

    private fun findStatesByType(t: ControllerType)
        = findStatesByType(states, t)

    public override fun fillParameters(template: String): String {
        return fillParameters(template, null)
    }

    /**
     * Gathers the current playback, device and options values and passes them to
     * fillParametrizedString. If it returns null, the template comes back unchanged. Missing
     * surfaces give width and height 0, a viewer that is not a number gives a null user id, and
     * playing means no pause state is present.
     */
    public override fun fillParameters(
        template: String,
        additionalParams: HashMap<String, String>?
    ): String {
        val playInfo = player.currentPlayInfo

        val packageInfo = applicationContext.packageManager.getPackageInfo(
            applicationContext.packageName,
            0
        );

        val versionName = packageInfo.versionName

        val progress = TimeUnit.MILLISECONDS.toSeconds(playInfo.positionMs)

        // Live streams use the absolute window position, otherwise the options fts plus playback progress
        val fts = calculateFtsForLive()?.let { TimeUnit.MILLISECONDS.toSeconds(it) }
            ?: ((optionsResponse?.fts ?: 0L) + progress)

        val timeWatched = playInfo.watchTime
        val surfaceWidth = surfaceLayout?.width ?: 0
        val surfaceHeight = surfaceLayout?.height ?: 0

        val isFullscreen = this.isFullscreen == true
        val diagonalInches = this.diagonalInches
        val bundleName = applicationContext.packageName
        val isPlaying = findStatesByType(ControllerType.PAUSE).isEmpty()
        val viewer = optionsResponse?.viewer
        val referer = optionsResponse?.referer
        val pmid = playerConfigProvider?.provideControllerConfig()?.pmid
        val yandexMetricaId = yandexMetricaIdProvider?.get() ?: ""

        return fillParametrizedString(
            source = template,
            trackinfoResponse = trackinfoResponse,
            optionsResponse = optionsResponse,
            positionSec = progress,
            watchTime = timeWatched,
            playerWidth = surfaceWidth,
            playerHeight = surfaceHeight,
            isFullscreen = isFullscreen,
            diagonalInches = diagonalInches,
            appGuid = appGuid,
            sessionId = sessionGuid,
            bundleName = bundleName,
            appVersion = versionName,
            playWhenReady = isPlaying,
            userId = viewer?.toLongOrNull(),
            fts = fts,
            advertisingId = null,
            referer = referer,
            pmid = pmid,
            additionalParams = additionalParams,
            yandexMetricaDeviceId = yandexMetricaId,
            contentStartPosition = ""
        ) ?: template
    }

    /**
     * Returns the absolute position in milliseconds: window start plus current position. Gives
     * null unless the player reports both values.
     */
    private fun calculateFtsForLive(): Long? {
        val windowStartTime = player.currentWindowStartTimeMs

        return if (windowStartTime != null) {
            val currentPosition = player.currentPosition

            if (currentPosition != null) { windowStartTime.toLong() + currentPosition }
                else { null }
        } else { null }
    }

    public enum class NextVideoSource {
        CLICK_ENDSCREEN,
        TIMER;
    }

    public companion object
}

/*
 * Runs the TV player screen: a request to open videos first fetches recommendations, then resolves
 * the first video's description through PlayerErrorHandler. Next it prepares saved progress,
 * serial-content state and a next video before handing a one- or two-item list to
 * RenritecPlayerController. Control runs openVideos, then both showVideo overloads, then
 * showVideoInternal, and ends either in playVideoFinal or in the continue screen that
 * playVideoWithProgress resolves. Callbacks from the controller's listener feed analytics,
 * progress saving and playPauseState back into the presenter. The last* fields connect the loading
 * coroutine to later user actions, and PatchWall history entries are written when a video starts,
 * stops or the presenter is destroyed.
 */
package ru.renritec.app.ui.fragment.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.mitv.patchwall.support.media.HistoryVideo
import com.mitv.patchwall.support.media.PatchWallUtils
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import ru.renritec.app.RtApp
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.AnalyticsScreen
import ru.renritec.app.manager.analytics.AnalyticsUtils
import ru.renritec.app.manager.videochapters.TvPlayerServiceImgHelper
import ru.renritec.app.manager.videochapters.TvVideoChaptersManager
import ru.renritec.app.mapper.VideoMapper
import ru.renritec.app.ui.model.ContinueViewData
import ru.renritec.app.ui.view.player.serialcontent.SerialContentViewModel
import ru.renritec.app.ui.view.player.tuneview.PlayTuneType
import ru.renritec.app.ui.view.player.tuneview.selectList.SelectTuneData
import ru.renritec.app.utils.extensions.millisToSec
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.coroutines.DispatchersProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.multiplatform.shared.video.nextvideo.domain.GetNextVideoUseCase
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.progressmanager.models.VideoProgress
import ru.renritec.multiplatform.shared.video.serialcontent.SerialContentManager
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubeapi.network.request.resource.NextVideoRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.request.video.RtAuthorInfo
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionResponse
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.manager.nextvideo.PrevNextVideoPlaylistHelper
import ru.renritec.rutubecore.manager.playlist.api.PlayerPlaylistRepository
import ru.renritec.rutubecore.network.provider.RecommendationUrlProvider
import ru.renritec.rutubecore.ui.fragment.video.VideoDescriptionParams
import ru.renritec.rutubecore.ui.fragment.video.playlist.PlaylistFeedAction
import ru.renritec.rutubecore.ui.fragment.video.playlist.PlaylistPlayerFeedPresenterStub
import ru.renritec.rutubecore.ui.fragment.video.playlist.PlaylistPlayerFeedStore
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSpeed
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.controller.ControllerConfig
import ru.renritec.tv.feature.legacyplayer.player.controller.IPlayerEmptyListener
import ru.renritec.tv.feature.legacyplayer.player.controller.InterfaceHideTimeout
import ru.renritec.tv.feature.legacyplayer.player.controller.RtPlayerConfigProvider
import ru.renritec.tv.feature.legacyplayer.player.controller.RenritecPlayerController
import ru.renritec.tv.feature.legacyplayer.player.controller.RenritecPlayerControllerBuilder
import ru.renritec.tv.feature.legacyplayer.player.log.LogEventDispatcher
import ru.renritec.tv.feature.legacyplayer.ui.view.CuesCallback

/**
 * Upper bound for isSerialContentAvailable; if no matching state arrives within it, the video is
 * treated as having no serial content.
 */
private const val SERIAL_CONTENT_LOAD_TIMEOUT_MILLIS = 5_000L

@InjectViewState
class PlayerPresenter : MvpPresenter<PlayerView>(), KoinComponent {

    val networkExecutor by inject<RtNetworkExecutor>()
    private val networkClient by inject<NetworkClient>()
    val videoProgressManager by inject<VideoProgressManager>()
    internal val resourcesProvider by inject<ResourcesProvider>()
    internal val authorizationManager by inject<AuthorizationManager>()
    private val analyticsProvider by inject<AnalyticsProvider>()
    internal val deviceIdInterceptor by inject<DeviceIdInterceptor>()
    /**
     * The init block runs after every property initializer, so these lateinit fields may only be
     * read from lazy values or from methods called after construction, as the lazy helpers below
     * do.
     */
    @Inject
    internal lateinit var visitorIdInterceptor: VisitorIdInterceptor
    @Inject
    lateinit var appContext: Context
    @Inject
    lateinit var logEventDispatcher: LogEventDispatcher
    @Inject
    lateinit var renritecEndpoint: Endpoint
    @Inject
    lateinit var flavourConfig: FlavourConfig
    @Inject
    lateinit var customUserAgent: String
    @Inject
    lateinit var recommendationUrlProvider: RecommendationUrlProvider
    @Inject
    internal lateinit var dispatchers: DispatchersProvider
    private val playerPlaylistRepository by inject<PlayerPlaylistRepository>()
    /**
     * The named qualifier selects the user-settings AppPrefs instance, where onSubtitleSelected
     * stores the subtitle default.
     */
    internal val prefs by inject<AppPrefs>(named("TV_USER_SETTINGS_NAMED_QUALIFIER"))
    private val serialContentManager by inject<SerialContentManager>()
    private val getNextVideo by inject<GetNextVideoUseCase>()
    private val renritecHostProvider by inject<RenritecHostProvider>()

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and Main.immediate runs a
     * launched block at once when the caller is already on the main thread; onDestroy cancels only
     * the children, so the scope stays usable.
     */
    private val playerPresenterScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Only showVideoInternal assigns this, so it always holds the load job launched last, and
     * cancelling it reaches only that one.
     */
    private var loadJob: Job? = null
    /**
     * Written by the loading coroutine in showVideoInternal and read later by
     * playVideoWithProgress once the user answers the continue screen.
     */
    private var lastVideoProgress: VideoProgress? = null
    /**
     * Set before each load starts; showContinueScreen, onAuthorClick, getCurrentSubscriptionUrl
     * and the analytics helper's author lambda all read it.
     */
    private var lastVideoDescriptionResponse: RtVideoDescriptionResponse? = null
    /**
     * Overwritten by every openVideos call, so opening a video without a playlist id clears it;
     * interceptVideoOpen and reopenVideos pass it back in.
     */
    var lastPlaylistId: String? = null
    /**
     * Holds the current video plus at most one next video, as built in showVideoInternal, not the
     * full list passed to openVideos.
     */
    private var lastPlaylistToPlay: List<RtVideo>? = null
    /**
     * Replaced only while playWhenReady is true, so during a pause these keep the values from the
     * last progress report.
     */
    var contentDurationMs: AtomicLong = AtomicLong(0)

    var contentPositionMs: AtomicLong = AtomicLong(0)

    var playPauseState = PlayerPlayPauseState.PLAY

    /**
     * Built on first use; because it takes playerController, creating it also builds the
     * controller. handleError calls back with the description response for the given video.
     */
    private val playerErrorHandler by lazy {
        PlayerErrorHandler(
            networkExecutor = networkExecutor,
            authorizationManager = authorizationManager,
            viewState = viewState,
            appContext = appContext,
            playerController = playerController
        )
    }

    /**
     * Receives an InitPlaylist action from showVideo each time a video's description arrives.
     */
    val playlistFeedStore by lazy {
        PlaylistPlayerFeedStore(
            feedPresenter = PlaylistPlayerFeedPresenterStub(),
            networkExecutor = networkExecutor,
            networkClient = networkClient,
            resourcesProvider = resourcesProvider,
            authorizationManager = authorizationManager,
            dispatchers = dispatchers,
            renritecHostProvider = renritecHostProvider
        )
    }

    /**
     * Built lazily on first access, and the builder registers controllerListener. That field is
     * declared later, but it is already initialized by the time anything reads this lazy value.
     */
    val playerController: RenritecPlayerController by lazy {
        // The provider builds a new ControllerConfig with fixed values on each call.
        val configProvider = RtPlayerConfigProvider { ControllerConfig(15, -15, false, null, false) }
        val optionsReferrer: String? = try {
            "https://tv.video.example"
        } catch (e: Exception) {
            null
        }
        val optionsPlatform: String? = try {
            "tv.video.example"
        } catch (e: Exception) {
            null
        }
        RenritecPlayerControllerBuilder(appContext)
            .setPlayerConfigProvider(configProvider)
            .setNetworkExecutor(networkExecutor)
            .setDeviceIdInterceptor(deviceIdInterceptor)
            .setVisitorIdInterceptor(visitorIdInterceptor)
            .addPlayerControllerListener(controllerListener)
            .setLogEventDispatcher(logEventDispatcher)
            .setUserAgent(customUserAgent)
            .setOptionsReferrer(optionsReferrer)
            .setOptionsPlatform(optionsPlatform)
            .setPlayerStatsAnalyticsSender(analyticsProvider)
            .setAppMetricaDeviceIDProvider { analyticsProvider.deviceId }
            .setInterfaceHideTimeout(InterfaceHideTimeout.SHORT)
            .build()
    }

    /**
     * Gets the current VideoDescriptionParams from showVideo and works against the same controller
     * instance.
     */
    private val videoChaptersManager by lazy {
        TvVideoChaptersManager(
            context = appContext,
            playerServiceHelper = TvPlayerServiceImgHelper(),
            controller = playerController
        )
    }

    /**
     * The lambdas are evaluated when an event is sent, so events always describe the controller's
     * video and the description at that moment.
     */
    val playerAnalyticsHelper by lazy {
        PlayerAnalyticsHelper(
            analyticsProvider = analyticsProvider,
            resourcesProvider = resourcesProvider,
            currentVideo = { playerController.video },
            currentVideoAuthor = { lastVideoDescriptionResponse?.author }
        )
    }

    private val controllerListener = object : IPlayerEmptyListener() {
        override fun onProgressChanged(playbackInfo: VideoPlaybackInfo) {
            // Progress reports that arrive while playback is not meant to run are ignored
            // completely, including for progress saving.
            if (playbackInfo.playWhenReady) {
                contentPositionMs = AtomicLong(playbackInfo.positionMs)
                contentDurationMs = AtomicLong(playbackInfo.durationMs)
                // Percent-watched events are skipped for live videos.
                if (!AnalyticsUtils.isLive(playerController.video)) {
                    playerAnalyticsHelper.sendAnalyticsPlayerPercentEvent(playbackInfo.durationMs, playbackInfo.positionMs)
                }
                playerAnalyticsHelper.setWatchTime(playbackInfo.watchTime)

                val video = playerController.video
                // Progress is saved only for logged-in users and non-live videos, with
                // milliseconds turned into seconds by millisToSec.
                if (video != null && authorizationManager.isLoggedIn() && !video.isLive) {
                    onVideoProgress(video.videoHash, playbackInfo.positionMs.millisToSec(), playbackInfo.durationMs.millisToSec(), video)
                }
            }
        }

        override fun onSubtitlesChanged(
            subtitlesEnabled: Boolean,
            videoHash: String?,
            byUser: Boolean,
            selectedSubtitle: RtVideoSub,
            lastSelectedSubtitle: RtVideoSub) {
            // Only user changes are reported; automatic subtitle selection sends nothing.
            if (byUser) {
                playerAnalyticsHelper.sendAnalyticsSubtitleChangeEvent(videoHash, selectedSubtitle, lastSelectedSubtitle)
            }
        }

        override fun onStartVideoInitialization(video: RtVideo) {
            viewState.setVideoInfo(video)
            viewState.clearChapters()
        }

        // Sends every video opening the controller requests through openVideos with the current
        // playlist id, so recommendations and next-video lookup run again; it returns true in
        // every case.
        override fun interceptVideoOpen(playlist: List<RtVideo>): Boolean {
            openVideos(playlist, lastPlaylistId)
            return true
        }

        override fun onPlayerSetInitialTrack() {
            playerController.onMenuClick()
        }

        override fun onPlayButtonClick(pausedByUser: Boolean, currentPlayInfo: VideoPlaybackInfo?) {
            playPauseState = if (pausedByUser) {
                PlayerPlayPauseState.PAUSE
            } else {
                PlayerPlayPauseState.PLAY
            }
            playerAnalyticsHelper.sendAnalyticsPlayPauseEvent(pausedByUser)
        }

        // Once set, ENDSCREEN is what later recommendation and playlist clicks report as the
        // screen state.
        override fun onEndVideoScreenShowed(currentVideoId: String?, nextVideoId: String?) {
            playPauseState = PlayerPlayPauseState.ENDSCREEN
            playerAnalyticsHelper.sendAnalyticsShowEndScreenEvent()
        }

        override fun onEndVideoScreenNextClicked(currentVideoId: String?, nextVideoId: String?) {
            playerAnalyticsHelper.sendAnalyticsEndScreenClickNextEvent(currentVideoId, nextVideoId)
        }

        override fun onEndVideoScreenNextTimer(currentVideoId: String?, nextVideoId: String?) {
            playerAnalyticsHelper.sendAnalyticsEndScreenTimerEndedEvent(currentVideoId, nextVideoId)
        }

        override fun onTrackinfoOptionsFinish(
            optionsResponse: RtOptionsResponse?,
            trackinfoResponse: RtPlayTrackinfoResponse?
        ) {
            playerAnalyticsHelper.sendAnalyticsPlayerLoadedEvent()
        }
    }

    init {
        RtApp.component.inject(this)
    }

    /**
     * cancelChildren cancels loadJob and any PatchWall jobs still pending. The removeListener call
     * reads playerController, so it builds the controller if it was never used.
     */
    override fun onDestroy() {
        stopLoading()
        playerPresenterScope.coroutineContext.cancelChildren()
        // The fragment has already stopped the controller (its video is null by now): the last video
        // started here gets the final PatchWall update, which the scope, left active, lets finish.
        insertOrUpdateVideoXiaomiPatchWall(lastPlaylistToPlay?.firstOrNull())
        super.onDestroy()
        playerController.removeListener(controllerListener)
    }

    /**
     * Resources that VideoMapper cannot turn into a video are ignored. No playlist id is passed,
     * so lastPlaylistId is cleared.
     */
    fun onRecommendationClick(resource: RtResourceResult, position: Int) {
        val video = VideoMapper.toRtVideo(resource) ?: return
        playerAnalyticsHelper.sendAnalyticsPlayRecommendationVideoEvent(video, position, playPauseState)
        openVideos(arrayListOf(video))
    }

    /**
     * Passes lastPlaylistId on, so the clicked video keeps its playlist context.
     */
    fun onPlaylistVideoClick(resource: RtResourceResult, position: Int) {
        val video = VideoMapper.toRtVideo(resource) ?: return
        playerAnalyticsHelper.sendAnalyticsPlayVideoEvent(resource, video, position)
        playerAnalyticsHelper.sendAnalyticsPlaylistClickEvent(video, position, playPauseState)
        openVideos(arrayListOf(video), lastPlaylistId)
    }

    fun onEpisodeClick(episode: SerialContentViewModel.EpisodeVideo) {
        openVideos(arrayListOf(VideoMapper.toRtVideo(episode)))
    }

    /**
     * The video argument is used only for the null check; the id and the second values go to the
     * progress manager.
     */
    fun onVideoProgress(videoId: String?, progressSecond: Long, durationSeconds: Long, video: RtVideo?) {
        if (video == null || videoId == null) return
        videoProgressManager.onVideoProgress(videoId, progressSecond, durationSeconds)
    }

    /**
     * Playback waits for the recommendation request. A null result is turned into an empty list
     * and loading still goes on. The serial flag is reset here and set again once
     * showVideoInternal knows the answer.
     */
    fun openVideos(videos: List<RtVideo>, playlistId: String? = null, fromInit: Boolean = false) {
        if (videos.isEmpty()) return

        lastPlaylistId = playlistId
        viewState.setIsPlaylist(playlistId != null)
        viewState.setIsSerialContent(false)
        val video = videos.first()
        viewState.onNewVideoOpened(video)
        val request = NextVideoRequest(
            url = recommendationUrlProvider.getUrl(videoId = video.videoHash, isShorts = video.isShorts()),
            videoId = video.videoHash,
            isShorts = video.isShorts()
        )

        networkExecutor.execute(request) { resources ->
            val recommendations = resources?.results.orEmpty()
            viewState.setRecommendations(recommendations)
            showVideo(videos, playlistId, fromInit)
        }
    }

    /**
     * Returns null and does nothing if no video has been prepared yet; otherwise it replays the
     * current video and its next one.
     */
    fun reopenVideos() = lastPlaylistToPlay?.let {
        openVideos(it, lastPlaylistId)
    }

    /**
     * The current video is stopped before the list is checked, so even an empty list stops
     * playback.
     */
    private fun showVideo(playlistToPlay: List<RtVideo>, playlistId: String?, fromInit: Boolean) {
        onStartNewVideoLoading()
        val video = playlistToPlay.firstOrNull() ?: return
        val isVdoClip = video.product == 23
        // The callback runs only when the error handler returns a description; stopLoading and
        // onStartNewVideoLoading stop this handling.
        playerErrorHandler.handleError(video) { videoResponse ->
            val playlist = ArrayList(playlistToPlay)
            playlist.removeAt(0)
            // Live type, trackId and duration are written onto the video object itself;
            // showVideoInternal later relies on duration.
            video.rtVideoLiveType = if (videoResponse.isLivestream == true) RtVideoLiveType.LIVE else RtVideoLiveType.NONE
            video.trackId = videoResponse.trackId
            video.duration = videoResponse.duration
            val feedInitParams = VideoDescriptionParams(video, playlist, videoResponse, isVdoClip, null, null)

            // The repository cache is cleared only on the first open of a playlist that
            // PlaylistsHelper resolves as FUTURE.
            if (fromInit && playlistId != null &&
                PlaylistsHelper.resolvePlaylistType(playlistId) == PlaylistsHelper.PlaylistType.FUTURE
            ) {
                playerPlaylistRepository.clearCache()
            }
            // The feed store gets the playlist id, while the chapters manager gets feedInitParams,
            // which has null in that place.
            playlistFeedStore.dispatch(PlaylistFeedAction.InitPlaylist(VideoDescriptionParams(video, playlist, videoResponse, isVdoClip, null, playlistId), fromInit))
            // Started before showVideoInternal, which isSerialContentAvailable depends on, as its
            // comment describes.
            serialContentManager.loadSerialContent(video.videoHash)
            videoChaptersManager.setVideoDescriptionParams(feedInitParams)
            // Hands on the full original list, first video included.
            showVideo(playlistToPlay, playlistId, videoResponse)
        }
    }

    private val prevNextVideoPlaylistHelper by lazy {
        PrevNextVideoPlaylistHelper(
            executor = networkExecutor,
            networkClient = networkClient,
            auth = authorizationManager,
            dispatchers = dispatchers,
            renritecHostProvider = renritecHostProvider
        )
    }

    /**
     * Suspends until the helper answers with the previous and next videos; the next one is
     * returned. If it never answers the coroutine waits until it is cancelled, for example
     * through loadJob.
     */
    private suspend fun getNextVideoFromPlaylistHelper(currentVideo: RtVideo, playlistId: String): RtVideo? = suspendCancellableCoroutine { continuation ->
        prevNextVideoPlaylistHelper.getPrevNextVideo(currentVideo, playlistId, NextVideosCallback(continuation))
    }

    /**
     * Controls are disabled and the current video fully stopped; the response is stored before the
     * load starts so the continue screen and author actions can read it.
     */
    private fun showVideo(
        playlist: List<RtVideo>,
        playlistId: String?,
        videoDescriptionResponse: RtVideoDescriptionResponse
    ) {
        viewState.changeControlsAccess(false)
        stopCurrentVideo()

        lastVideoDescriptionResponse = videoDescriptionResponse
        viewState.setAuthor(lastVideoDescriptionResponse?.author)

        showVideoInternal(playlist, playlistId)
    }

    private fun showVideoInternal(
        playlist: List<RtVideo>,
        playlistId: String?
    ) {
        val video = playlist.firstOrNull() ?: return
        // When the same video is already loaded and paused, it is resumed instead of being loaded
        // again.
        if (video.videoHash == playerController.video?.videoHash && playerController.isPaused()) {
            if (playerController.isPaused()) {
                playerController.onPlayButtonClick()
            }
            return
        }
        // Cancels the previous load and writes a PatchWall update without stopping the controller,
        // which showVideo has already done.
        stopCurrentVideo(false)
        loadJob = playerPresenterScope.launch {
            viewState.changeControlsAccess(true)
            viewState.setVideoInfo(video)
            val videoDuration: Long? = video.duration?.toLong()
            // Without a known duration the progress, serial and next-video steps and the continue
            // screen are all skipped, and the given list plays as is.
            if (videoDuration == null || videoDuration == 0L) {
                playVideoFinal(playlist, video)
                return@launch
            }
            viewState.showLoading()
            lastVideoProgress = videoProgressManager.fetchAndGetActualProgressForVideo(video.videoHash, videoDuration)
            val isSerialContentAvailable = isSerialContentAvailable(video.videoHash)
            if (isSerialContentAvailable) {
                playerAnalyticsHelper.sendSerialContentControlsShowEvent(video.videoHash)
            }
            viewState.setIsSerialContent(isSerialContentAvailable)
            // Inside a playlist the helper picks the next video; otherwise GetNextVideoUseCase
            // does, and its result goes through RtVideo.fromNextVideo.
            val nextVideo = if (playlistId != null) {
                getNextVideoFromPlaylistHelper(video, playlistId)
            } else {
                RtVideo.fromNextVideo(getNextVideo(video.videoHash))
            }
            // The list becomes [video] or [video, next]; any further items from the original list
            // are dropped here.
            val playlistToPlay = mutableListOf(video)
            nextVideo?.let { playlistToPlay.add(it) }
            lastPlaylistToPlay = playlistToPlay
            viewState.removeLoading()
            // A stored position other than 0, such as 120 seconds, pauses here on the continue
            // screen until playVideoWithProgress is called; 0 or no progress starts playback at
            // once.
            if (lastVideoProgress != null && (lastVideoProgress?.positionSec != 0L)) {
                showContinueScreen()
                return@launch
            }
            playVideoFinal(playlistToPlay, video)
        }
    }

    /**
     * loadSerialContent(videoId), called just before on the main thread, has already set the
     * loading flag or kept a loaded serial that holds videoId, so the first state that passes is
     * this video's. The current id is set only within a serial, so a video that is none passes by
     * the flag. Without a match within SERIAL_CONTENT_LOAD_TIMEOUT_MILLIS the result is false.
     */
    private suspend fun isSerialContentAvailable(videoId: String): Boolean {
        return withTimeoutOrNull(SERIAL_CONTENT_LOAD_TIMEOUT_MILLIS) {
            serialContentManager.managerState
                .filter { it.currentVideoId == videoId || !it.isLoadingSerialContent }
                .map { it.serialContent.contentStatus == SerialContent.SerialContentStatus.Available }
                .first()
        } ?: false
    }

    /**
     * Each field may be null when no description has been stored.
     */
    private fun showContinueScreen() {
        val title = lastVideoDescriptionResponse?.title
        val authorName = lastVideoDescriptionResponse?.author?.name
        val thumbnailUrl = lastVideoDescriptionResponse?.thumbnailUrl
        viewState.showContinue(ContinueViewData(title, authorName, thumbnailUrl))
    }

    /**
     * With removeProgress true, playback starts with the video's existing startProgress. Otherwise
     * startProgress becomes a fraction: positionSec 120 of a 600-second video gives 0.2.
     */
    fun playVideoWithProgress(removeProgress: Boolean) {
        val video = lastPlaylistToPlay?.firstOrNull() ?: return
        val progress = if (removeProgress) {
            null
        } else {
            lastVideoProgress
        }
        progress?.let {
            video.startProgress = it.positionSec / (video.duration ?: 0).toFloat()
        }
        lastPlaylistToPlay?.let {
            playVideoFinal(it, video)
        }
        viewState.removeContinue()
    }

    /**
     * The PatchWall entry is written first. Resetting percent events lets them fire again for the
     * new video, and only then does the controller receive the list.
     */
    private fun playVideoFinal(playlist: List<RtVideo>, currentVideo: RtVideo) {
        insertOrUpdateVideoXiaomiPatchWall(currentVideo)
        playerAnalyticsHelper.clearAnalyticsPlayerPercentEvent()
        playerController.playVideos(playlist)
        viewState.onNewVideoStartedPlaying()
    }

    private fun stopLoading() {
        playerErrorHandler.stopHandlingError()
    }

    /**
     * Sent before selectQuality so that the controller's quality is still the old value.
     */
    fun onQualitySelected(quality: RtVideoQuality) {
        playerAnalyticsHelper.sendAnalyticsQualityChangeEvent(oldQuality = playerController.quality, newQuality = quality)
        playerController.selectQuality(quality)
    }

    fun onSpeedSelected(speed: RtVideoSpeed) {
        playerController.selectSpeed(speed)
    }

    /**
     * The subtitle is always applied, but the default is stored only on a manual choice: turning
     * subtitles off saves false, and any other subtitle saves true.
     */
    fun onSubtitleSelected(
        selectedSubtitle: RtVideoSub,
        manualSelection: Boolean,
        cuesCallback: CuesCallback,
        onSubtitleFileError: () -> Unit = { }
    ) {
        playerController.selectSubtitle(selectedSubtitle, manualSelection, cuesCallback, onSubtitleFileError)
        if (!manualSelection) return
        if (selectedSubtitle == RtVideoSub.subtitlesOff) {
            prefs.saveIsSubtitleEnabledByDefault(false)
        } else {
            prefs.saveIsSubtitleEnabledByDefault(true)
        }
    }

    /**
     * playerController.video is read before the controller is stopped, because, as the onDestroy
     * comment notes, a stopped controller's video is null. With fullStop false the view is cleared
     * but the controller keeps its video.
     */
    private fun stopCurrentVideo(fullStop: Boolean = true) {
        loadJob?.cancel()
        insertOrUpdateVideoXiaomiPatchWall(playerController.video)
        viewState.removeError()
        viewState.removeLoading()
        viewState.clearChapters()
        if (fullStop) {
            playerController.stopCurrentVideo()
        }
    }

    /**
     * Also stops handling of a description request that may still be in progress, so it cannot
     * start a video after the new one.
     */
    private fun onStartNewVideoLoading() {
        stopCurrentVideo()
        playerErrorHandler.stopHandlingError()
        viewState.showLoading()
    }

    /**
     * Each call launches its own job in the presenter scope, so onDestroy's cancelChildren also
     * cancels pending updates.
     */
    private fun insertOrUpdateVideoXiaomiPatchWall(rtVideo: RtVideo?) {
        // Доп функция для устройст Xiaomi.
        if (rtVideo == null) return
        playerPresenterScope.launch {
            val lastVideoProgress = videoProgressManager.fetchAndGetActualProgressForVideo(rtVideo.videoHash)
            // Seconds are turned into milliseconds, so 90 seconds gives 90000; missing progress or
            // duration gives 0.
            val positionMillis = lastVideoProgress?.let { it.positionSec * 1000 } ?: 0
            val durationMillis = rtVideo.duration?.let { it.toLong() * 1_000 } ?: 0
            val videoId = rtVideo.videoHash
            // A rating age of 20 maps to "18+", 16 or 17 to "16+", and a missing rating, read as
            // 0, to "all".
            val veryAge = when (rtVideo.pgRating?.age ?: 0) {
                in 18..Int.MAX_VALUE -> "18+"
                in 16..Int.MAX_VALUE -> "16+"
                else -> "all"
            }
            val uri = java.lang.String.format("tvapp://video.example/video/%s/", videoId)
            val uriParse = Uri.parse(uri)
            // The intent is passed to PatchWall in its string form.
            val intentUrl = Intent(Intent.ACTION_VIEW, uriParse).toUri(0)

            try {
                val builder: HistoryVideo.Builder = HistoryVideo.Builder(videoId, intentUrl, veryAge)
                    .setTitle(rtVideo.title ?: "")
                    .setCP(300002)
                    .setHorizontalPoster(rtVideo.previewUrl ?: "")
                    .setDuration(durationMillis)
                    .setPosition(positionMillis)

                // The existence check picks update or insert, so each videoId keeps a single
                // history entry.
                if (PatchWallUtils.existHistoryVideo(appContext, videoId)) {
                    PatchWallUtils.updateHistoryVideo(appContext, builder.build())
                } else {
                    PatchWallUtils.insertHistoryVideo(appContext, builder.build())
                }
            } catch (error: Exception) {
                if (error.message == null) {
                    error.toString()
                }
            }
        }
    }

    /**
     * The click is reported whenever an author is known, but navigation happens only when the
     * author has an id.
     */
    fun onAuthorClick() {
        lastVideoDescriptionResponse?.author?.let {
            playerAnalyticsHelper.sendAnalyticsChannelIconClickedEvent(it)
            it.id?.let { viewState.navigateToAuthor(authorId = it) }
        }
    }

    /**
     * An empty option list shows nothing.
     */
    fun showTuneSelector(type: PlayTuneType, options: List<SelectTuneData>, selectedIndex: Int) {
        if (options.isNotEmpty()) {
            viewState.showTuneSelector(type, options, selectedIndex)
        }
    }

    fun getCurrentVideo(): RtVideo? = playerController.video

    /**
     * Returns an empty string when there is no description or no subscription URL.
     */
    fun getCurrentSubscriptionUrl(): String = lastVideoDescriptionResponse?.suitableSubscriptionUrl ?: ""

    fun sendAnalyticsClosePlayerEvent(progress: Long) {
        playerAnalyticsHelper.sendAnalyticsClosePlayerEvent(progress)
    }

    fun sendAnalyticsRestrictionEvent(buttonText: String, restrictionText: String, authorInfo: RtAuthorInfo?, videoId: String?) {
        playerAnalyticsHelper.sendAnalyticsRestrictionEvent(buttonText, restrictionText, authorInfo, videoId)
    }

    fun sendAnalyticsPlayAgainEvent() {
        playerAnalyticsHelper.sendAnalyticsReplayEvent()
    }

    fun sendSerialContentSeasonClickEvent() {
        playerAnalyticsHelper.sendSerialContentSeasonClickEvent()
    }

    fun sendSerialContentEpisodeClickEvent(episodeVideoId: String, seasonNumber: Int, episodeNumber: Int) {
        playerAnalyticsHelper.sendSerialContentEpisodeClickEvent(episodeVideoId, seasonNumber, episodeNumber)
    }

    fun sendSerialContentEpisodesShownEvent() {
        playerAnalyticsHelper.sendSerialContentEpisodesShownEvent()
    }

    fun sendSerialContentEpisodesClosedEvent() {
        playerAnalyticsHelper.sendSerialContentEpisodesClosedEvent()
    }

    /**
     * Only the screen name is set; the class name is left null.
     */
    fun setAnalyticsScreenName(title: String?) {
        analyticsProvider.setCurrentScreen(AnalyticsScreen(className = null, screenName = title))
    }

    /**
     * Each state has an analytics name; the controller listener sets the state, and click
     * analytics read it.
     */
    enum class PlayerPlayPauseState(val analyticsName: String) {
        PLAY("player_screen"),
        PAUSE("pause_screen"),
        ENDSCREEN("end_screen");
    }
}

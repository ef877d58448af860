/*
 * Wraps ExoPlayer for HLS playback with optional in-stream ads, side-loaded subtitles, manual or
 * adaptive quality and playback speed, and fans out progress, buffering, error and telemetry
 * events to a list of IRtPlayerListener. showVideo builds the media source, picks a manifest
 * wrapper, creates the player, applies any pending start position and prepares it;
 * stopCurrentVideo releases the player and resets the per-video flags. Player, load-control and
 * media-source callbacks all mutate the same shared fields (playerMode, bufferingReason, the
 * buffering counters and selectedTrackFormat). Those fields are reported to listeners on each
 * ready event and then reset. Progress ticks run only while play-when-ready is set, the first
 * timeline has been reported and the external state is VIDEO. A separate one-second timer counts
 * watched seconds.
 */
package ru.renritec.tv.feature.legacyplayer.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.video.VideoSize
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import com.yandex.mobile.ads.instream.exoplayer.YandexAdsLoader
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener
import com.yandex.mobile.ads.video.playback.model.VideoAd
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.max
import ru.renritec.rutubeapi.network.request.options.RtVideoCaptions
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.helper.checkForModification
import ru.renritec.tv.feature.legacyplayer.model.RtProblemDetails
import ru.renritec.tv.feature.legacyplayer.model.RtQualitiesInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSpeedInfo
import ru.renritec.tv.feature.legacyplayer.model.RtStreamProtocol
import ru.renritec.tv.feature.legacyplayer.model.RtSubsInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSpeed
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.renderer.RenritecRenderersFactory
import ru.renritec.tv.feature.legacyplayer.player.upstream.RtBandwidthMeter
import ru.renritec.tv.feature.legacyplayer.player.upstream.RtDownloadListener
import ru.renritec.tv.feature.legacyplayer.quality.QualityManager
import ru.renritec.tv.feature.legacyplayer.source.RtBaseManifestWrapper
import ru.renritec.tv.feature.legacyplayer.source.RtHlsManifestWrapper
import ru.renritec.tv.feature.legacyplayer.ui.view.AspectRatioSurfaceLayout
import ru.renritec.tv.feature.legacyplayer.ui.view.CuesCallback

/**
 * onNeedToSetSubtitles is invoked once per video, on the first non-ad tracks callback. The three
 * ad callbacks are driven by the ads loader's playback listener. onAdCompleted is invoked when an
 * ad stops, completes or is skipped, so callers see a single end signal for all three.
 */
class RtPlayer(
    private val context: Context,
    listeners: List<IRtPlayerListener>,
    private val onNeedToSetSubtitles: () -> Unit,
    private val onAdPrepared: () -> Unit,
    private val onAdStarted: () -> Unit,
    private val onAdCompleted: () -> Unit,
) {

    /**
     * The quality chosen here is applied automatically on the first tracks callback of each video,
     * before any user selection.
     */
    private val qualityManager = QualityManager.create(context)

    /**
     * The load control and the bandwidth meter call back from player or loader threads. Posting
     * through this main-looper handler keeps every read and write of the player state fields, and
     * every listener call, on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reset to AUTO at the start of each showVideo. It is reported as isAutoQuality in playback
     * info and passed along with every ready event.
     */
    var lastSelectedVideoQuality = RtVideoQuality.AUTO
        private set
    /**
     * Unlike quality, the speed survives between videos, because createExoPlayer reapplies it to
     * each new player.
     */
    var lastSelectedVideoSpeed = RtVideoSpeed.NORMAL
        private set
    var lastSelectedVideoSubtitle: RtVideoSub = RtVideoSub.subtitlesOff
        private set

    private var videoPlayer: ExoPlayer? = null
    private var videoSource: MediaSource? = null
    private var videoProgressSubscription: Disposable? = null

    /**
     * Chunk start and finish events are forwarded to listeners through the main handler whatever
     * thread the meter reports them on.
     */
    private val bandwidthMeter = RtBandwidthMeter(object : RtDownloadListener {
        override fun onStartBufferingChunk(url: String) {
            handler.post {
                listenersInner.forEach { it.onStartBufferingChunk(url) }
            }
        }

        override fun onFinishBufferingChunk(bytesLoaded: Long, url: String) {
            handler.post {
                listenersInner.forEach { it.onFinishBufferingChunk(bytesLoaded, url) }
            }
        }
    })

    /**
     * Given to the track selector in createExoPlayer. In the library's parameter order these are
     * the minimum milliseconds buffered before switching up, the maximum before switching down,
     * the minimum kept after discarding on a switch up, and the fraction of the bandwidth estimate
     * treated as usable.
     */
    private var videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(10000, 20000, 30000, 0.7f)

    /**
     * Written only from onPlaybackStateChanged (BUFFERING or READY_FOR_PLAY) and reset to NO_VIDEO
     * in stopCurrentVideo. Seek and quality-change paths read it to decide whether to bump a
     * buffering counter or to set a new buffering reason.
     */
    private var playerMode: RtVideoMode = RtVideoMode.NO_VIDEO
        set(value) {
            if (field != value) {
                field = value
            }
        }
    /**
     * Explains the next or current stall. It starts as STARTING and is overwritten by SEEK,
     * QUALITY_CHANGE or BUFFER_EMPTY. It goes back to NONE after each ready event and whenever a
     * media chunk finishes loading while the player is ready.
     */
    private var bufferingReason: RtBufferingReason = RtBufferingReason.STARTING
    private var selectedTrackFormat: Format? = null
    /**
     * These counters count quality changes and seeks that happen while already buffering. They are
     * sent with the next ready event and then zeroed there and in stopCurrentVideo.
     */
    private var qualityChangeCountDuringBuffering = 0
    private var seekCountDuringBuffering = 0
    /**
     * True when a start position was sought before preparing. In that case setMediaSource is told
     * not to reset the position, so the pending seek survives.
     */
    private var seekToProgressBeforePrepared = false

    /**
     * Only a real change reattaches or clears the surface and re-evaluates progress ticking, so
     * repeated setState calls with the same value do nothing.
     */
    private var state: STATE = STATE.EMPTY
        set(value) {
            if (field == value) return
            field = value
            setupSurface()
            checkIfNeedProgressUpdates()
        }
    /**
     * Forwarded straight to the current player. Also stored here because it is one of the three
     * conditions for progress ticks.
     */
    var videoPlayWhenReady: Boolean = true
        set(value) {
            field = value
            videoPlayer?.playWhenReady = value
            checkIfNeedProgressUpdates()
        }

    /**
     * Set true by the first qualifying onTimelineChanged and false in stopCurrentVideo. Each
     * assignment re-checks whether progress ticks should run.
     */
    private var videoReadyForPlay: Boolean = false
        set(value) {
            field = value
            checkIfNeedProgressUpdates()
        }
    /**
     * isVideoStartedNotified and tenSecondsEventIsSent are cleared only in stopCurrentVideo.
     * isTracksInited is cleared at the start of showVideo, which makes the first-tracks logic run
     * again for every video.
     */
    private var isVideoStartedNotified = false
    private var isTracksInited = false
    private var tenSecondsEventIsSent = false

    private var currentVideo: RtVideo? = null
    var videoInfo: RtVideoInfo? = null
        private set

    private var videoHash: String? = null
    private var videoAuthor: String? = null

    private var sourceWrapper: RtBaseManifestWrapper? = null

    /**
     * A copy-on-write list lets listeners add or remove themselves from inside a callback without
     * breaking the forEach loops that iterate it.
     */
    private val listenersInner = CopyOnWriteArrayList<IRtPlayerListener>()

    init {
        listenersInner.addAll(listeners)
        checkForModification()
    }

    private var watchTimeCounter: Long = 0
    private var watchTimerDisposable: Disposable? = null

    private var yandexAdsLoader: YandexAdsLoader? = null

    private var subtitleListener: Player.Listener? = null

    /**
     * Reapplying the surface here lets the layout be attached before or after the player exists.
     * Whichever comes second performs the binding for the current state.
     */
    var surfaceLayout: AspectRatioSurfaceLayout? = null
        set(value) {
            field = value
            setupSurface()
        }

    /**
     * Any caption with an empty file path or an unrecognised extension is dropped. Any exception
     * while building configurations yields an empty list for the whole batch rather than a partial
     * one. For example, files ending "srt", "vtt" and "ass" give two configurations.
     */
    private fun getSubtitles(subtitles: List<RtVideoCaptions>?): List<MediaItem.SubtitleConfiguration> {
        return try {
            if (subtitles != null) {
                subtitles.mapNotNull { item ->
                    var subtitle: MediaItem.SubtitleConfiguration? = null
                    if (item.file.isNotEmpty()) {
                        val uri = Uri.parse(item.file)
                        if (uri != null) {
                            val mimeType = getSubtitleMimeTypeString(item.file)
                            if (mimeType != null) {
                                subtitle = MediaItem.SubtitleConfiguration
                                    .Builder(uri)
                                    .setLabel(item.langTitle)
                                    .setMimeType(mimeType)
                                    .setLanguage(item.code)
                                    .setId(item.subId.toString())
                                    .build()
                            }
                        }
                    }
                    subtitle
                }
            } else {
                emptyList()
            }
        } catch (e: Throwable) {
            emptyList()
        }
    }

    /**
     * The MIME type is forced to HLS for every stream, whatever the protocol field says. The
     * result is stored in videoSource, which showVideo later hands to the player.
     */
    private fun setupVideoSource(video: RtVideoStreamSpec, rtVideo: RtVideo?) {
        val uri = Uri.parse(video.url)
        val mediaItemBuilder = MediaItem.Builder()
            .setUri(uri)
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .setSubtitleConfigurations(getSubtitles(video.subtitles))

        rtVideo?.title?.let {
            val metadata = MediaMetadata.Builder()
                .setTitle(it)
                .build()
            mediaItemBuilder.setMediaMetadata(metadata)
        }

        // Advert data switches to an ads-aware media source. A new ads loader is built from the
        // page and category ids. It must exist before createExoPlayer runs, because that method
        // attaches it to the player.
        video.advertData?.let { advertData ->
            val adRequestBuilder = InstreamAdRequestConfiguration.Builder(advertData.adSdkPageId)
            val adConfiguration = adRequestBuilder.setCategoryId(advertData.adSdkCategoryId)
                .build()

            yandexAdsLoader = YandexAdsLoader(context, adConfiguration)

            // The ads configuration builder needs an ad tag URI. The actual ad requests come from
            // the loader supplied to the factory below.
            val adsConfiguration = MediaItem.AdsConfiguration.Builder(Uri.parse("yandex://ad_tag")).build()

            mediaItemBuilder.setAdsConfiguration(adsConfiguration)
            val mediaItem = mediaItemBuilder.build()

            yandexAdsLoader?.let { adsLoader ->
                adsLoader.setVideoAdPlaybackListener(object : VideoAdPlaybackListener {
                    override fun onAdStarted(videoAd: VideoAd) {
                        onAdStarted.invoke()
                    }

                    override fun onAdClicked(videoAd: VideoAd) {

                    }

                    override fun onAdPaused(videoAd: VideoAd) {

                    }

                    override fun onAdResumed(videoAd: VideoAd) {

                    }

                    // Stop, completion and skip all end the ad from the caller's point of view, so
                    // each maps to the same callback.
                    override fun onAdStopped(videoAd: VideoAd) {
                        onAdCompleted.invoke()
                    }

                    override fun onAdPrepared(videoAd: VideoAd) {
                        onAdPrepared.invoke()
                    }

                    override fun onAdCompleted(videoAd: VideoAd) {
                        onAdCompleted.invoke()
                    }

                    override fun onAdSkipped(videoAd: VideoAd) {
                        onAdCompleted.invoke()
                    }

                    override fun onImpression(videoAd: VideoAd) {

                    }

                    override fun onAdError(videoAd: VideoAd) {

                    }

                    override fun onVolumeChanged(videoAd: VideoAd, volume: Float) {

                    }
                })
                // The lambdas read yandexAdsLoader and surfaceLayout each time the factory asks
                // for them, so they return the current field values rather than the values at
                // creation time.
                val adsMediaSourceFactory =
                    DefaultMediaSourceFactory(context).setLocalAdInsertionComponents({ yandexAdsLoader }, { surfaceLayout })

                videoSource = adsMediaSourceFactory.createMediaSource(mediaItem)
            }
        } ?: run {
            val mediaItem = mediaItemBuilder.build()
            videoSource = DefaultMediaSourceFactory(context).createMediaSource(mediaItem)
        }
    }

    val currentPosition: Long?
        get() = videoPlayer?.currentPosition

    /**
     * Uses the window of the current media item. The result is null when there is no player or
     * timeline, when the window has no wall-clock start (TIME_UNSET), or when any lookup throws.
     */
    val currentWindowStartTimeMs: Long?
        get() = try {
            videoPlayer?.let { player ->
                player.currentTimeline
                    ?.let {
                        player.currentMediaItemIndex.let { currentPeriodIndex ->
                            it.getWindow(
                                currentPeriodIndex,
                                Timeline.Window()
                            ).windowStartTimeMs.takeIf { it != C.TIME_UNSET }
                        }
                    }
            }
        } catch (e: Throwable) {
            null
        }

    /**
     * Called once per showVideo and after setupVideoSource, because it binds the ads loader and
     * reapplies the last speed and the surface to the fresh player.
     */
    private fun createExoPlayer() {
        val allocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
        // In the library's argument order: a 50 s minimum and maximum buffer, 2.5 s needed to
        // start, 5 s needed after a rebuffer, the default byte target with time prioritised over
        // size, and no back buffer.
        val loadControl =
            object : DefaultLoadControl(
                allocator,
                50000,
                50000,
                2500,
                5000,
                -1, true,
                0,
                false
            ) {
                // Runs on the playback thread each time tracks are selected. All field changes are
                // posted to the main handler.
                override fun onTracksSelected(
                    renderers: Array<out Renderer>,
                    trackGroups: TrackGroupArray,
                    trackSelections: Array<out ExoTrackSelection>
                ) {
                    super.onTracksSelected(renderers, trackGroups, trackSelections)
                    handler.post {
                        if (bufferingReason == RtBufferingReason.NONE) {
                            bufferingReason = RtBufferingReason.QUALITY_CHANGE
                        }
                        if (playerMode == RtVideoMode.BUFFERING) qualityChangeCountDuringBuffering++ else
                            bufferingReason = RtBufferingReason.QUALITY_CHANGE
                    }
                    // Only the first selection whose format is video is reported. The return
                    // leaves the whole override after posting it, so later selections are not
                    // inspected.
                    trackSelections.indices.forEach {
                        if (trackSelections[it]?.selectedFormat?.sampleMimeType?.startsWith("video") == true) {
                            val format = trackSelections[it]?.selectedFormat
                            handler.post {
                                selectedTrackFormat = format
                                onTrackChanged()
                            }
                            return
                        }
                    }
                }
            }

        videoPlayer = ExoPlayer
            .Builder(context, RenritecRenderersFactory(context))
            .setTrackSelector(
                DefaultTrackSelector(
                    context,
                    videoTrackSelectionFactory
                )
            )
            .setLoadControl(loadControl)
            .setBandwidthMeter(bandwidthMeter)
            .setHandleAudioBecomingNoisy(true)
            .build()

        // Does nothing when the video has no ads, because the loader is then null.
        yandexAdsLoader?.setPlayer(videoPlayer)

        videoPlayer?.addListener(object : Player.Listener {

            // Kept per listener instance, so each new player starts from IDLE and duplicate state
            // callbacks are ignored.
            var prevPlaybackState: Int = Player.STATE_IDLE

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                // The manifest wrapper is refreshed on every timeline change, including live
                // manifest reloads, before the one-time start report below.
                sourceWrapper?.onManifestUpdated(videoPlayer?.currentManifest)
                // The start report fires once per video, only after a period exists and the player
                // has reached buffering or ready. It is what first sets videoReadyForPlay and can
                // therefore start progress ticks.
                if (!isVideoStartedNotified && timeline.periodCount > 0 && (playerMode == RtVideoMode.BUFFERING ||
                            playerMode == RtVideoMode.READY_FOR_PLAY)
                ) {

                    val period = Timeline.Period()
                    timeline.getPeriod(0, period)

                    // Despite the name, this is the bitrate of the last selected video format, or
                    // 0 if no video format has been selected yet.
                    val codecs = selectedTrackFormat?.bitrate ?: 0
                    val qualities: List<RtVideoQuality>? = availableQualities?.availableQualities

                    val uri: Uri? = sourceWrapper?.baseUrl?.let(Uri::parse)
                    val cdnHost: String = uri?.host ?: "undefined"
                    // Takes the text between the first "dive/" and the next slash of the base URL.
                    // For example, "a/dive/b/c" gives "b".
                    val cdnString: String = uri.toString().substringAfter("dive/").substringBefore("/")

                    listenersInner.forEach {
                        it.onTimelineChanged(
                            period.durationMs, codecs, qualities?.map { quality -> quality.bitrate }, cdnHost, cdnString
                        )
                    }
                    videoReadyForPlay = true
                    isVideoStartedNotified = true
                }
            }

            override fun onTracksChanged(tracks: Tracks) {
                super.onTracksChanged(tracks)

                // Runs once per video and not while an ad is playing, so the saved quality and
                // subtitle setup apply to the main content's tracks.
                if (!(isTracksInited || videoPlayer == null || videoPlayer?.isPlayingAd == true)) {
                    availableQualities?.let { qualities ->
                        selectQuality(qualityManager.getQuality(qualities))
                    }
                    onNeedToSetSubtitles.invoke()
                    isTracksInited = true
                    listenersInner.forEach {
                        it.onPlayerSetInitialTrack()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // Message fallback order: the error's own message, then the cause's localized
                // message, then the cause's cause.
                var errorMessage: String? = error.message
                if (errorMessage == null) {
                    errorMessage = error.cause?.localizedMessage ?: error.cause?.cause?.localizedMessage
                }

                // InvalidResponseCodeException is a subclass of HttpDataSourceException, so it
                // must be tested first to keep the status code. Any non-HTTP cause gives null
                // details.
                var problemDetails: RtProblemDetails? = run {
                    val cause = error.cause
                    if (cause is HttpDataSource.InvalidResponseCodeException) {
                        RtProblemDetails(
                            absoluteHref = cause.dataSpec.uri.toString(),
                            host = cause.dataSpec.uri.host,
                            statusCode = cause.responseCode
                        )
                    } else if (cause is HttpDataSource.HttpDataSourceException) {
                        RtProblemDetails(
                            absoluteHref = cause.dataSpec.uri.toString(),
                            host = cause.dataSpec.uri.host,
                            statusCode = null
                        )
                    } else {
                        null
                    }
                }

                listenersInner.forEach {
                    it.onSourceError(error.errorCode, errorMessage, error, currentPlayInfo, problemDetails)
                    it.setAllowScreenSleep(true)
                }

            }

            // Events arrive in this order: screen sleep, then end detection, then the buffering or
            // ready report. IDLE and ENDED stop after end detection.
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == prevPlaybackState) return
                prevPlaybackState = playbackState

                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                    listenersInner.forEach { it.setAllowScreenSleep(true) }
                }

                // Если позиция дошла до конца длительности, сообщаем об окончании,
                // даже когда плеер не перешёл в STATE_ENDED.
                when (playbackState) {
                    Player.STATE_ENDED -> {
                        listenersInner.forEach {
                            it.onPlayerStateEnded(
                                currentPosition = videoPlayer?.currentPosition ?: 0L,
                                videoDurationMillis = getVideoDurationMillis()
                            )
                        }
                    }

                    else -> {
                        // Ends are only detected while ready, with a known duration. The 1 ms
                        // slack means, for example, that position 59999 with duration 60000
                        // already counts as ended.
                        if (getVideoDurationMillis() > 0
                            && playbackState != Player.STATE_BUFFERING
                            && playbackState != Player.STATE_IDLE
                        ) {
                            val currentPosition = videoPlayer!!.currentPosition

                            if (currentPosition + 1 >= getVideoDurationMillis()) {
                                listenersInner.forEach {
                                    it.onPlayerStateEnded(
                                        currentPosition = videoPlayer?.currentPosition ?: 0L,
                                        videoDurationMillis = getVideoDurationMillis()
                                    )
                                }
                            }
                        }
                    }
                }

                // This local name shadows the field, which is why the final assignment qualifies
                // it with this@RtPlayer.
                val playerMode = when (playbackState) {
                    Player.STATE_BUFFERING -> RtVideoMode.BUFFERING
                    Player.STATE_READY -> RtVideoMode.READY_FOR_PLAY
                    else -> return // Ignore player state
                }

                if (playerMode == RtVideoMode.BUFFERING) {
                    // A stall with no recorded cause is treated as an empty buffer. A seek, start
                    // or quality change set earlier takes priority.
                    if (bufferingReason == RtBufferingReason.NONE) bufferingReason =
                        RtBufferingReason.BUFFER_EMPTY
                    listenersInner.forEach { it.onPlayerStateBuffering(currentPlayInfo, bufferingReason) }
                } else {
                    listenersInner.forEach {
                        it.onPlayerStateReadyForPlay(
                            currentPlayInfo,
                            bufferingReason,
                            qualityChangeCountDuringBuffering,
                            seekCountDuringBuffering,
                            lastSelectedVideoQuality
                        )
                    }
                    // The reason and the counters are reset only after listeners have received
                    // them with the ready event, so each buffering episode is reported once.
                    bufferingReason = RtBufferingReason.NONE
                    qualityChangeCountDuringBuffering = 0
                    seekCountDuringBuffering = 0
                }
                this@RtPlayer.playerMode = playerMode
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                // Each repeat of the same item restarts the watch timer, which zeroes the
                // watched-seconds counter for the new loop.
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
                    startWatchTimer()
                }
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
                // No need in implementation.
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
                // No need in implementation.
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // A zero width means the size is not known yet. Otherwise the ratio is, for
                // example, 1920 × 1.0 / 1080 ≈ 1.78.
                if (videoSize.width != 0) {
                    val ratio =
                        videoSize.width.toFloat() * videoSize.pixelWidthHeightRatio / videoSize.height.toFloat()
                    surfaceLayout?.setRatioWH(ratio)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Sleep is allowed only when nothing is playing and the player is not buffering
                // with the intent to play. The same rule is recomputed on the next two callbacks.
                listenersInner.forEach { it.setAllowScreenSleep(videoPlayer != null && !videoPlayer!!.isPlayingOrWillPlayAfterLoading()) }
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                listenersInner.forEach { it.setAllowScreenSleep(videoPlayer != null && !videoPlayer!!.isPlayingOrWillPlayAfterLoading()) }
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
                listenersInner.forEach { it.setAllowScreenSleep(videoPlayer != null && !videoPlayer!!.isPlayingOrWillPlayAfterLoading()) }
            }

        })
        // Reapplies the speed chosen for a previous video, since each player starts at normal
        // speed.
        videoPlayer?.setPlaybackParameters(
            PlaybackParameters(lastSelectedVideoSpeed.coefficient.toFloat())
        )
        setupSurface()
    }

    /**
     * Works only with a DefaultTrackSelector. Without one, even lastSelectedVideoQuality stays
     * unchanged. Auto clears the override on the first video group, and a fixed quality pins track
     * quality.index in that group. With no video group, only the stored choice changes.
     */
    fun selectQuality(quality: RtVideoQuality) {
        (videoPlayer?.trackSelector as? DefaultTrackSelector)
            ?.let { trackSelector ->
                val selectionParametersBuilder = trackSelector.buildUponParameters()
                lastSelectedVideoQuality = quality
                videoPlayer
                    ?.currentTracks
                    ?.groups
                    ?.firstOrNull { it.type == C.TRACK_TYPE_VIDEO }
                    ?.let {
                        if (quality.auto) {
                            videoPlayer?.trackSelectionParameters =
                                selectionParametersBuilder
                                    .clearOverride(it.mediaTrackGroup)
                                    .build()
                        } else {
                            videoPlayer?.trackSelectionParameters =
                                selectionParametersBuilder
                                    .setOverrideForType(
                                        TrackSelectionOverride(
                                            it.mediaTrackGroup,
                                            quality.index
                                        )
                                    )
                                    .build()
                        }
                    }
            }
    }

    /**
     * The order matters: the media source and ads loader must exist before createExoPlayer. The
     * player must exist before the start seek. The seek result decides whether setMediaSource
     * resets the position.
     */
    fun showVideo(video: RtVideoStreamSpec, rtVideo: RtVideo?) {
        isTracksInited = false
        lastSelectedVideoQuality = RtVideoQuality.AUTO

        startWatchTimer()

        videoHash = rtVideo?.videoHash
        videoAuthor = rtVideo?.author

        videoInfo = RtVideoInfo(video)
        currentVideo = rtVideo
        bandwidthMeter.clearStatistics()

        bufferingReason = RtBufferingReason.STARTING
        setupVideoSource(video, rtVideo)

        // Only HLS gets a manifest wrapper. For other protocols sourceWrapper keeps whatever value
        // it already had, which stopCurrentVideo sets to null.
        if (video.protocol == RtStreamProtocol.HLS) {
            sourceWrapper = RtHlsManifestWrapper()
        }

        // Load events are delivered on the main looper. Only completed media chunks count, and
        // manifest or other loads are ignored.
        videoSource?.addEventListener(Handler(Looper.getMainLooper()), object : MediaSourceEventListener {
            override fun onLoadCompleted(
                windowIndex: Int,
                mediaPeriodId: MediaSource.MediaPeriodId?,
                loadEventInfo: LoadEventInfo,
                mediaLoadData: MediaLoadData
            ) {
                if (playerMode == RtVideoMode.READY_FOR_PLAY && mediaLoadData.dataType == C.DATA_TYPE_MEDIA) {
                    bufferingReason = RtBufferingReason.NONE
                }
                // Compares the first selected format among the current selections with the tracked
                // one. An equal bitrate is not a change. A different bitrate records a quality
                // change and notifies listeners.
                if (mediaLoadData.dataType == C.DATA_TYPE_MEDIA && selectedTrackFormat != null) {
                    val trackSelection =
                        videoPlayer?.currentTrackSelections?.all?.mapNotNull {
                            (it as? ExoTrackSelection)?.selectedFormat
                        }?.firstOrNull()
                    trackSelection?.let { newFormat ->
                        if (selectedTrackFormat?.bitrate == newFormat.bitrate) return@let
                        if (bufferingReason == RtBufferingReason.NONE)
                            bufferingReason = RtBufferingReason.QUALITY_CHANGE
                        if (playerMode == RtVideoMode.BUFFERING)
                            qualityChangeCountDuringBuffering++
                        selectedTrackFormat = newFormat
                        onTrackChanged()
                    }
                }
            }
        })

        createExoPlayer()
        rtVideo?.let {
            seekToProgressBeforePrepared = trySeekToProgressBeforePrepared(rtVideo)
        } ?: run {
            seekToProgressBeforePrepared = false
        }

        videoSource?.let {
            videoPlayer?.setMediaSource(it, !seekToProgressBeforePrepared)
            videoPlayer?.prepare()
        }
    }

    /**
     * Only non-live videos are positioned. A non-zero startProgress is a fraction of the duration
     * in seconds; for example, 0.25 of 600 s seeks to 150000 ms. If there is no startProgress,
     * startSeconds is used, so 42 gives 42000 ms. A missing or zero duration gives false.
     */
    private fun trySeekToProgressBeforePrepared(rtVideo: RtVideo?): Boolean {
        return if (rtVideo != null && rtVideo.videoLiveType == RtVideoLiveType.NONE) {
            when {
                rtVideo.startProgress != null && rtVideo.startProgress != 0F -> {
                    val duration = rtVideo.duration ?: 0
                    if (duration > 0) {
                        videoPlayer?.seekTo((rtVideo.startProgress!! * duration * 1000).toLong())
                        true
                    } else false
                }

                rtVideo.startSeconds != null -> {
                    videoPlayer?.seekTo((rtVideo.startSeconds!! * 1000).toLong())
                    true
                }

                else -> false
            }
        } else false
    }

    /**
     * Tears down one video but keeps listeners and the surface layout, so showVideo can be called
     * again. release does the full teardown.
     */
    fun stopCurrentVideo() {
        stopWatchTimer()
        qualityChangeCountDuringBuffering = 0
        seekCountDuringBuffering = 0
        seekToProgressBeforePrepared = false
        playerMode = RtVideoMode.NO_VIDEO
        bufferingReason = RtBufferingReason.NONE
        // The subtitle listener and the ads loader are detached before the player is released, so
        // neither holds the released instance.
        subtitleListener?.let { videoPlayer?.removeListener(it) }
        subtitleListener = null
        yandexAdsLoader?.setPlayer(null)
        videoPlayer?.stop()
        videoPlayer?.release()
        videoPlayer = null
        videoReadyForPlay = false
        isVideoStartedNotified = false
        tenSecondsEventIsSent = false
        selectedTrackFormat = null
        sourceWrapper = null
        videoInfo = null
        // If the state was not already EMPTY, this clears the surface and stops progress ticks
        // through the state setter.
        state = STATE.EMPTY
        yandexAdsLoader?.release()
        yandexAdsLoader = null
    }

    /**
     * AD leaves the surface untouched, so the ads loader can keep rendering into the layout.
     */
    private fun setupSurface() {
        when (state) {
            STATE.EMPTY -> {
                AspectRatioSurfaceLayout.clearExoplayer(surfaceLayout, videoPlayer)
                surfaceLayout?.destroySurface()
            }

            STATE.VIDEO -> {
                // isPlayingDrm always returns false, so the surface is always attached without the
                // DRM flag.
                surfaceLayout?.setToExoplayer(videoPlayer, isPlayingDrm())
            }

            else -> Unit
        }
    }

    /**
     * The video info is refreshed first. The return inside the forEach exits the whole method, so
     * no listener is notified until a selected format with a bitrate exists.
     */
    private fun onTrackChanged() {
        videoInfo?.setVideoTracksCountFromManifest(sourceWrapper?.qualityCount)
        videoInfo?.setAvailableQualities(availableQualities?.availableQualities?.filterNot { it.auto })

        val width = selectedTrackFormat?.width
        val height = selectedTrackFormat?.height

        listenersInner.forEach {
            it.onTrackSelected(
                bitrate = selectedTrackFormat?.bitrate ?: return,
                isAuto = lastSelectedVideoQuality.auto,
                width = width ?: 0,
                height = height ?: 0
            )
        }
    }

    /**
     * Clearing listeners last means listeners still receive any events fired while stopping.
     */
    fun release() {
        stopCurrentVideo()
        surfaceLayout = null
        listenersInner.clear()
    }

    /**
     * Targets below 1 s snap to 0. Targets within 1 s of the current position are ignored
     * entirely, with no counter change and no progress event. For example, at 5000 ms a request
     * for 5600 is dropped, while 800 seeks to 0.
     */
    fun seekTo(millis: Long) {
        val seekTo = if (millis < 1000) {
            0L
        } else {
            if (Math.abs(millis - (videoPlayer?.currentPosition ?: 0L)) < 1000) return else millis
        }

        if (playerMode == RtVideoMode.BUFFERING) {
            seekCountDuringBuffering++
        } else {
            bufferingReason = RtBufferingReason.SEEK
        }

        // TIME_UNSET is negative, so it passes the first branch, but it is dispatched here to the
        // default position instead of 0.
        when (millis) {
            C.TIME_UNSET -> videoPlayer?.seekToDefaultPosition()
            else -> videoPlayer?.seekTo(seekTo)
        }
        updateProgress()
    }

    val currentPlayInfo: VideoPlaybackInfo get() {
        val currentPosition = videoPlayer?.currentPosition ?: 0L
        // With a player present its duration is used even when unknown; the negative TIME_UNSET is
        // then clamped to 0 below. The wrapper's duration is used only when there is no player.
        val duration = videoPlayer?.duration ?: sourceWrapper?.videoDurationMillis ?: 0L
        return VideoPlaybackInfo(
            positionMs = currentPosition,
            durationMs = max(duration, 0L),
            liveDateTime = sourceWrapper?.liveTs,
            playWhenReady = videoPlayer?.playWhenReady ?: false,
            watchTime = watchTimeCounter,
            isStartingVideo = null,
            isAutoQuality = lastSelectedVideoQuality.auto,
            bufferingReason = bufferingReason,
            playerMode = playerMode,
            bufferedPosition = videoPlayer?.bufferedPosition,
            playbackSpeed = lastSelectedVideoSpeed,
            lowestQualityUrl = sourceWrapper?.lowestQualityUrl
        )
    }

    /**
     * Stored even without a player, so createExoPlayer applies it to the next one.
     */
    fun selectSpeed(speed: RtVideoSpeed) {
        lastSelectedVideoSpeed = speed
        val playbackParameters = PlaybackParameters(speed.coefficient.toFloat())
        videoPlayer?.setPlaybackParameters(playbackParameters)
    }

    /**
     * Without a DefaultTrackSelector the error callback fires. With no text groups nothing happens
     * and no listener is notified. Each enabling call replaces the previous SubtitleListener.
     */
    fun selectSubtitle(
        subtitle: RtVideoSub,
        manualSelection: Boolean,
        cuesCallback: CuesCallback,
        onSubtitleFileError: () -> Unit
    ) {
        val trackSelector = videoPlayer?.trackSelector as? DefaultTrackSelector
        if (trackSelector == null) {
            onSubtitleFileError.invoke()
            return
        }
        val selectionParametersBuilder = trackSelector.buildUponParameters()
        // Stored before the track checks, so it changes even when there are no text groups or the
        // group lookup fails.
        lastSelectedVideoSubtitle = subtitle
        videoPlayer
            ?.currentTracks
            ?.groups
            ?.filter { it.type == C.TRACK_TYPE_TEXT }
            ?.takeIf { it.isNotEmpty() }
            ?.let { groups ->
                if (subtitle != RtVideoSub.subtitlesOff) {
                    // The previous subtitle listener is removed before the new one is added, so
                    // only one set of cue callbacks is active.
                    subtitleListener?.let { videoPlayer?.removeListener(it) }
                    val subListener = SubtitleListener(cuesCallback, this)
                    subtitleListener = subListener
                    videoPlayer?.addListener(subListener)

                    // A group matches when its media track id, without the group index, parses to
                    // the subtitle's mediaGroupId. Ids that are not numbers never match.
                    val preformatMediaTrackGroup =
                        groups.firstOrNull { group -> group.getMediaTrackIdWithoutGroupIndex().toIntOrNull() == subtitle.mediaGroupId }
                            ?.mediaTrackGroup

                    videoPlayer?.let { player ->
                        if (preformatMediaTrackGroup == null) {
                            onSubtitleFileError.invoke()
                            return
                        }
                        player.trackSelectionParameters =
                            selectionParametersBuilder
                                .setOverrideForType(
                                    TrackSelectionOverride(
                                        preformatMediaTrackGroup,
                                        subtitle.index
                                    )
                                )
                                .build()
                    }
                } else {
                    // Turning subtitles off clears the override on every text group, one builder
                    // call per group, and removes the cue listener.
                    subtitleListener?.let { videoPlayer?.removeListener(it) }
                    groups.forEach {
                        videoPlayer?.trackSelectionParameters =
                            selectionParametersBuilder
                                .clearOverride(it.mediaTrackGroup)
                                .build()
                    }
                }
                listenersInner.forEach {
                    it.onSubtitlesChanged(
                        subtitlesEnabled = subtitle != RtVideoSub.subtitlesOff,
                        videoHash = videoHash,
                        byUser = manualSelection,
                        selectedSubtitle = subtitle,
                        lastSelectedSubtitle = lastSelectedVideoSubtitle
                    )
                }
            }
    }

    private fun getSubtitleMimeTypeString(fileName: String): String? {
        return when {
            // Matches by case-sensitive suffix only. Anything other than srt, txt or vtt gives
            // null, which makes getSubtitles drop the caption.
            fileName.endsWith("srt") || fileName.endsWith("txt") -> MimeTypes.APPLICATION_SUBRIP
            fileName.endsWith("vtt") -> MimeTypes.TEXT_VTT
            else -> null
        }
    }

    /**
     * Null captions give an empty list with a fixed label. Otherwise the current text groups, if
     * any, are passed along to getSubs.
     */
    fun getAvailableSubs(captions: List<RtVideoCaptions>?): RtSubsInfo {
        if (captions != null) {
            return getSubs(this, captions, videoPlayer?.currentTracks?.groups)
        } else {
            return RtSubsInfo(mutableListOf(), "Отключены")
        }
    }

    val availableSpeeds: RtSpeedInfo
        get() = getSpeeds(this)

    /**
     * Null until the player has mapped tracks, for example before preparation or after
     * stopCurrentVideo.
     */
    val availableQualities: RtQualitiesInfo?
        get() = (videoPlayer?.trackSelector as? DefaultTrackSelector)?.currentMappedTrackInfo?.let {
            getAvailableQualities(this, it, sourceWrapper)
        }

    fun seekToProgressBeforePrepared(): Boolean = seekToProgressBeforePrepared

    /**
     * Called from the three property setters, so ticking follows play-when-ready, first-timeline
     * readiness and the VIDEO state together.
     */
    private fun checkIfNeedProgressUpdates() {
        if (videoPlayWhenReady && videoReadyForPlay && state == STATE.VIDEO) {
            startProgressUpdates()
        } else {
            stopProgressUpdates()
        }
    }

    /**
     * Stops any running ticker first, so there is never more than one. Ticks every 300 ms on the
     * main thread, and ticks that arrive while busy are dropped.
     */
    private fun startProgressUpdates() {
        stopProgressUpdates()
        videoProgressSubscription = Flowable.interval(300, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateProgress() }, { it.printStackTrace() })
    }

    private fun stopProgressUpdates() {
        videoProgressSubscription?.dispose()
        videoProgressSubscription = null
    }

    /**
     * Builds one snapshot and gives the same instance to every listener.
     */
    private fun updateProgress() {
        val playbackInfo = currentPlayInfo
        listenersInner.forEach { it.onProgressChanged(playbackInfo) }
    }

    /**
     * The current timeline's first period gives the duration when known; otherwise the manifest
     * wrapper's value is used, or 0.
     */
    private fun getVideoDurationMillis(): Long {
        val timeline = videoPlayer?.currentTimeline
        val periodDurationMs = timeline?.takeIf { !it.isEmpty }?.getPeriod(0, Timeline.Period())?.durationMs
        return periodDurationMs?.takeIf { it != C.TIME_UNSET } ?: sourceWrapper?.videoDurationMillis ?: 0L
    }

    fun addListener(listener: IRtPlayerListener) {
        listenersInner.add(listener)
    }

    fun removeListener(listener: IRtPlayerListener) {
        listenersInner.remove(listener)
    }

    val networkBitrateEstimate: Long
        get() = bandwidthMeter.lastBitrateEstimate

    /**
     * Counts one second only while the player is ready and set to play. The ten-second event fires
     * once per video, because its flag is cleared only in stopCurrentVideo and not on restarts.
     */
    private fun startWatchTimer() {
        stopWatchTimer()
        watchTimerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (playerMode == RtVideoMode.READY_FOR_PLAY && videoPlayer?.playWhenReady == true) {
                    watchTimeCounter++
                    if (watchTimeCounter == 10L && !tenSecondsEventIsSent) {
                        listenersInner.forEach {
                            it.onTenSecondsOfPlaying(bandwidthMeter)
                        }
                        tenSecondsEventIsSent = true
                    }
                }
            }
    }

    /**
     * Zeroes the counter as well, so the next start counts from 0.
     */
    private fun stopWatchTimer() {
        watchTimeCounter = 0
        watchTimerDisposable?.dispose()
    }

    /**
     * True while playing, or while buffering with the intent to play. This keeps the screen awake
     * through rebuffering.
     */
    private fun ExoPlayer.isPlayingOrWillPlayAfterLoading(): Boolean {
        return isPlaying ||
                (playbackState == Player.STATE_BUFFERING && playWhenReady)
    }

    /**
     * Always false, so setupSurface never requests a secure surface.
     */
    private fun isPlayingDrm(): Boolean {
        return false
    }

    /**
     * Java callers see this method as changeState.
     */
    @JvmName("changeState")
    fun setState(state: STATE) {
        this.state = state
    }

    /**
     * VIDEO attaches the surface and allows progress ticks, EMPTY clears the surface, and AD
     * leaves the surface as it is while stopping ticks.
     */
    enum class STATE {
        VIDEO, AD, EMPTY
    }
}

/*
 * Turns player callbacks into statistics events and hands them to RtLogManager, while keeping
 * per-video details on the manager's currentVideoDetails up to date. onStartVideoInitialization
 * must run first for each video: it creates those details, a new player id and the start time.
 * Options, trackinfo and timeline callbacks then fill in the details, and buffering, play, pause,
 * viewport, ten-second, error and end callbacks send events. Every event goes through send, which
 * adds the dropped-frame rate and the time since the video started. Each event also carries the
 * shared currentPlayerState and lastViewport, and positions come from getVideoPositionMillis.
 */
package ru.renritec.tv.feature.legacyplayer.player.log

import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

import ru.renritec.rutubeapi.network.log.constants.RtLogVideoQuality
import ru.renritec.rutubeapi.network.log.events.BaseLogEvent
import ru.renritec.rutubeapi.network.log.events.RtLogResponse
import ru.renritec.rutubeapi.network.log.events.player.RtLogBalancerRequestFinish
import ru.renritec.rutubeapi.network.log.events.player.RtLogBufferingVideoStart
import ru.renritec.rutubeapi.network.log.events.player.RtLogEndedEvent
import ru.renritec.rutubeapi.network.log.events.player.RtLogErrorEvent
import ru.renritec.rutubeapi.network.log.events.player.RtLogFinishBufferingEvent
import ru.renritec.rutubeapi.network.log.events.player.RtLogFinishBufferingReason
import ru.renritec.rutubeapi.network.log.events.player.RtLogOnTenSecondsOfPlaying
import ru.renritec.rutubeapi.network.log.events.player.RtLogOptionRequestFinish
import ru.renritec.rutubeapi.network.log.events.player.RtLogPauseResumeEvent
import ru.renritec.rutubeapi.network.log.events.player.RtLogStartEvent
import ru.renritec.rutubeapi.network.log.events.player.RtLogViewportModeEvent
import ru.renritec.rutubeapi.network.log.manager.RtLogManager
import ru.renritec.rutubeapi.network.log.manager.RtLogVideoDetails
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.request.video.RtVideoLiveType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubeapi.network.utils.Functions
import ru.renritec.tv.feature.legacyplayer.model.RtProblemDetails
import ru.renritec.tv.feature.legacyplayer.model.RtVideoInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality
import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.IRtPlayerListener
import ru.renritec.tv.feature.legacyplayer.player.RtBufferingReason
import ru.renritec.tv.feature.legacyplayer.player.RtVideoMode
import ru.renritec.tv.feature.legacyplayer.player.controller.IPlayerEmptyListener
import ru.renritec.tv.feature.legacyplayer.player.upstream.RtBandwidthMeter

/**
 * Отправляет события в сервис статистики.
 */
class LogEventDispatcher(
    private val logManager: RtLogManager,
    private val appVersion: String,
    private val deviceId: String,
    private val debugLogEnabled: Boolean
) : IPlayerEmptyListener(), IRtPlayerListener {

    private val TAG by lazy { LogEventDispatcher::class.java.simpleName }

    /**
     * Time of the previous send; send divides the dropped frames gathered since then by this
     * interval.
     */
    private var lastLogTs = System.currentTimeMillis()
    /**
     * Grows in onDroppedFrames and is reset to zero by each send, so each event reports only the
     * frames dropped since the one before it.
     */
    private var droppedFramesSinceLastLog = 0

    /**
     * Last position worked out by getVideoPositionMillis. The ten-second and viewport events read
     * it instead of a fresh player position.
     */
    private val curVideoPositionMs = AtomicLong(0)
    private var videoDurationMillis = 0L
    private var lastBufferingStateStartTs = 0L
    /**
     * State code copied into every event through setExtraParamsForEvent. Each callback sets it
     * before building its event, so the event shows the state the callback has just entered.
     */
    private var currentPlayerState: String = RtPlayerLogStates.START.code
    private var enableLogging = false
    /**
     * Quality that the last CHANGE_QUALITY_MODE event reported. It is reset to null for each new
     * video, so the first quality-change buffering with a non-null quality counts as a change.
     */
    private var prevQualityMode: RtLogVideoQuality? = null
    /**
     * Start time of the live programme taken from playback progress. While it is non-null,
     * positions are offsets from it rather than timeline positions. It is cleared when the video
     * stops.
     */
    private var liveProgrammTs: Long? = null

    /** Момент начала последовательности - запуска видео */
    private var timeFromStart: Long = 0

    /**
     * Set by onStartOptionsRequst. onTrackinfoOptionsFinish subtracts it from the current time for
     * its debug log.
     */
    private var trackinfoStartMillis: Long = 0

    /**
     * Set when options and trackinfo have both arrived. onTimelineChanged measures both waiting
     * intervals from it.
     */
    private var trackinfoFinishMillis: Long = 0

    /** Время, сколько ждали балансировщик */
    private var waited4BalancerMillis: Long = 0

    /** Время, сколько ждали TrackInfo */
    private var waited4TrackinfoMillis: Long = 0

    private var ignoreVideoStartingEvents: Boolean = true
    /**
     * Last screen mode seen. Events use its code as their screen mode and fall back to the DEFAULT
     * code while it is null.
     */
    private var lastViewport: RtLogViewportModeEvent.RtLogViewportMode? = null
    /**
     * Start time of each chunk download, keyed by URL. Entries are removed when the download
     * finishes, and the whole map is cleared when playback ends or stops.
     */
    private val workingChunks = hashMapOf<String, Long>()

    /**
     * Инициализация
     */
    init {
        // The app version is given to the manager once, when this object is built, and is not
        // changed by any later callback.
        logManager.appVersion = appVersion
    }

    /**
     * Видео начало инициализироваться
     */
    public override fun onStartVideoInitialization(video: RtVideo) {
        if (enableLogging) {
            TAG
        }

        super.onStartVideoInitialization(video)

        // Creates fresh details for this video, replacing those of the previous one, from the hash
        // and track id (0 when there is none). The other positional fields stay null until later
        // callbacks fill them.
        logManager.currentVideoDetails = RtLogVideoDetails(
            null, video.videoHash, video.trackId ?: 0,
            null, null, null, null, null, null, null, null
        )

        logManager.currentVideoDetails?.referer = video.referer ?: ""

        // Each initialization gets a new random player id, so events from different videos played
        // by the same object are not grouped together.
        logManager.playerID = UUID.randomUUID().toString()

        logManager.currentVideoDetails?.liveType = video.rtVideoLiveType ?: RtVideoLiveType.NONE

        // Resets the per-video state before the start event goes out: state back to START, no
        // remembered quality, a new start time, and position 0. The start event is sent with
        // elapsed time close to zero.
        currentPlayerState = RtPlayerLogStates.START.code
        prevQualityMode = null
        val event: BaseLogEvent<RtLogResponse> = RtLogStartEvent()
        event.playerState = currentPlayerState
        timeFromStart = System.currentTimeMillis()
        curVideoPositionMs.set(0)
        ignoreVideoStartingEvents = true
        send(event)
    }

    override fun onStartOptionsRequst(videoId: String) {
        if (enableLogging) {
            TAG
        }
        // Marks when the options request began, so the finish callback can log how long it took.
        trackinfoStartMillis = System.currentTimeMillis()
    }

    /**
     * Получение данных по видео из OPTIONS и TRACKINFO.
     *
     * @param optionsResponse опции
     * @param trackinfoResponse данные по видео
     */
    override fun onTrackinfoOptionsFinish(
        optionsResponse: RtOptionsResponse?,
        trackinfoResponse: RtPlayTrackinfoResponse?
    ) {
        if (enableLogging) {
            TAG
            System.currentTimeMillis()
        }
        log("onTrackinfoOptionsFinish(${System.currentTimeMillis() - trackinfoStartMillis})")
        currentPlayerState = RtPlayerLogStates.INITIALIZED.code

        // When either response is null, duration and channel id become null and licensed becomes
        // false. The viewId becomes the text "null", because Kotlin's toString on a null receiver
        // returns that string.
        logManager.currentVideoDetails?.videoDuration = trackinfoResponse?.duration
        logManager.currentVideoDetails?.channelId = trackinfoResponse?.author?.id?.toString()
        logManager.currentVideoDetails?.licensed = trackinfoResponse?.isLicensed ?: false
        logManager.currentVideoDetails?.viewId = optionsResponse?.viewId.toString()

        trackinfoFinishMillis = System.currentTimeMillis()

        val event: BaseLogEvent<RtLogResponse> = RtLogOptionRequestFinish()
        event.viewId = logManager.currentVideoDetails?.viewId.toString()
        event.playerState = currentPlayerState
        send(event)
    }

    /**
     * Изменение таймлайна видео.
     *
     * @param duration длительность видео
     * @param bitrate текущий битрейт канала
     * @param bitrates возможные битрейты канала
     * @param edge сервер
     * @param dive сервер
     */
    override fun onTimelineChanged(
        duration: Long, bitrate: Int, bitrates: List<Int>?,
        edge: String, dive: String
    ) {
        if (enableLogging) {
            TAG
        }
        // The manager's video counter goes up on each timeline change. Bitrate, servers and
        // available qualities are stored on the details before the balancer event reads edge and
        // dive from them.
        logManager.incrementVideoNum()
        logManager.currentVideoDetails?.bitrate = bitrate
        logManager.currentVideoDetails?.edge = edge
        logManager.currentVideoDetails?.dive = dive
        logManager.currentVideoDetails?.availableQualities = bitrates

        videoDurationMillis = duration

        waited4BalancerMillis = trackinfoFinishMillis - trackinfoStartMillis
        waited4TrackinfoMillis = System.currentTimeMillis() - trackinfoFinishMillis

        // State moves to BALANCER_REQUEST before the extra parameters are copied, so the event
        // carries the new state.
        RtLogBalancerRequestFinish().let {
            currentPlayerState = RtPlayerLogStates.BALANCER_REQUEST.code

            setExtraParamsForEvent(
                it,
                currentPlayerState,
                logManager,
                lastViewport?.code ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
            )
            send(it)
        }

        log("onTimelineChanged($duration)")
    }

    override fun onPlayerStateBuffering(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason
    ) {
        if (enableLogging) {
            TAG
        }
        log("onPlayerStateBuffering()")
        // The buffering start time is recorded and the state switches to BUFFERING before the
        // start-of-buffering event is built.
        lastBufferingStateStartTs = System.currentTimeMillis()
        currentPlayerState = RtPlayerLogStates.BUFFERING.code

        val event = RtLogBufferingVideoStart().also {
            // A timeline position is sent only for non-live videos. Live events leave
            // posOnTimeline unset.
            if (logManager.currentVideoDetails?.liveType == RtVideoLiveType.NONE) {
                it.posOnTimeline = getVideoPositionMillis(playbackInfo.positionMs).toInt()
            }
            setExtraParamsForEvent(
                it,
                currentPlayerState,
                logManager,
                lastViewport?.code ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
            )
        }
        send(event)
    }

    override fun onPlayerStateReadyForPlay(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason,
        qualityChangeCountDuringBuffering: Int,
        seekCountDuringDuffering: Int,
        selectedQuality: RtVideoQuality
    ) {
        if (enableLogging) {
            TAG
        }
        log("onPlayerStateReadyForPlay()")
        // The new state depends only on playWhenReady: playing if it is true, paused otherwise.
        // All events sent below carry that state.
        currentPlayerState = if (playbackInfo.playWhenReady)
            RtPlayerLogStates.VIDEO_PLAYING.code
        else
            RtPlayerLogStates.VIDEO_PAUSE.code

        // The quality is compared with the one last reported, before prevQualityMode is updated
        // below.
        val qualityChanged = logManager.currentVideoDetails?.quality != prevQualityMode
        val videoPositionMillis = getVideoPositionMillis(playbackInfo.positionMs)

        // For a quality-change buffering where the quality really changed, three events go out:
        // CHANGE_QUALITY_MODE here, then BITRATE_CHANGED and BUFFERING_END below. If the quality
        // is the same, only the last two are sent.
        if (bufferingReason == RtBufferingReason.QUALITY_CHANGE && qualityChanged) {
            val reason = RtLogFinishBufferingReason.CHANGE_QUALITY_MODE
            val event: BaseLogEvent<RtLogResponse> =
                RtLogFinishBufferingEvent(reason)
                    .also {
                        if (logManager.currentVideoDetails?.liveType == RtVideoLiveType.NONE) {
                            it.posOnTimeline = videoPositionMillis.toInt()
                        }
                        setExtraParamsForEvent(
                            it, currentPlayerState, logManager,
                            lastViewport?.code
                                ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
                        )
                    }
            send(event)

            prevQualityMode = logManager.currentVideoDetails?.quality
        }

        // Each buffering reason maps to a finish reason. For example STARTING sends VIDEO_STARTED
        // followed by BUFFERING_END. NONE returns here, so neither of the events below is sent for
        // it.
        val reason = when (bufferingReason) {
            RtBufferingReason.STARTING -> RtLogFinishBufferingReason.VIDEO_STARTED
            RtBufferingReason.SEEK -> RtLogFinishBufferingReason.SEEK
            RtBufferingReason.QUALITY_CHANGE -> RtLogFinishBufferingReason.BITRATE_CHANGED
            RtBufferingReason.BUFFER_EMPTY -> RtLogFinishBufferingReason.BUFFERING_END
            RtBufferingReason.NONE -> return
        }
        val event: BaseLogEvent<RtLogResponse> = RtLogFinishBufferingEvent(reason).also {
            if (logManager.currentVideoDetails?.liveType == RtVideoLiveType.NONE) {
                it.posOnTimeline = videoPositionMillis.toInt()
            }
            setExtraParamsForEvent(
                it,
                currentPlayerState,
                logManager,
                lastViewport?.code ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
            )
        }
        send(event)
        // A BUFFERING_END event always follows the reason-specific event. For BUFFER_EMPTY this
        // means BUFFERING_END is sent twice.
        val bufferingEndEvent: BaseLogEvent<RtLogResponse> = RtLogFinishBufferingEvent(RtLogFinishBufferingReason.BUFFERING_END).also {
            if (logManager.currentVideoDetails?.liveType == RtVideoLiveType.NONE) {
                it.posOnTimeline = videoPositionMillis.toInt()
            }
            setExtraParamsForEvent(
                it,
                currentPlayerState,
                logManager,
                lastViewport?.code ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
            )
        }
        send(bufferingEndEvent)
    }

    override fun onStartBufferingChunk(url: String) {
        workingChunks[url] = System.currentTimeMillis()
    }

    override fun onFinishBufferingChunk(bytesLoaded: Long, url: String) {
        // If no start was recorded for this URL, the current time is used as the start. The
        // elapsed time is then about zero, and the minimum of 10 ms below applies.
        val startTs = workingChunks.remove(url) ?: System.currentTimeMillis()
        val time = System.currentTimeMillis() - startTs
        // байты * 8 дают биты, а биты за миллисекунду равны килобитам в секунду
        logManager.lastChunkDownloadSpeedKbps = bytesLoaded * 8 / max(time, 10L)
    }

    override fun onTrackSelected(bitrate: Int, isAuto: Boolean, width: Int, height: Int) {
        if (enableLogging) {
            TAG
        }
        // The bitrate is divided by 1024 before it is stored. AUTO or MANUAL is chosen from
        // isAuto, and the manager is then asked to check the quality.
        logManager.currentVideoDetails?.bitrate = bitrate / 1024
        logManager.currentVideoDetails?.qualityWidth = width
        logManager.currentVideoDetails?.qualityHeight = height
        logManager.currentVideoDetails?.quality =
            if (isAuto) RtLogVideoQuality.AUTO else RtLogVideoQuality.MANUAL
        logManager.checkQuality()
    }

    override fun onTenSecondsOfPlaying(bandwidthMeter: RtBandwidthMeter) {
        if (enableLogging) {
            TAG
        }
        // The meter's current bitrate estimate is saved on the details. setExtraParamsForEvent
        // then copies it into this event and every later one.
        logManager.currentVideoDetails?.bandwidthMeter = bandwidthMeter.bitrateEstimate

        val event: BaseLogEvent<RtLogResponse> = RtLogOnTenSecondsOfPlaying().also {
            if (logManager.currentVideoDetails?.liveType == RtVideoLiveType.NONE) {
                // This uses the stored position from the last progress or state callback. The Long
                // is cut down to Int.
                it.posOnTimeline = curVideoPositionMs.toInt()
            }
            setExtraParamsForEvent(
                it,
                currentPlayerState,
                logManager,
                lastViewport?.code ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
            )
        }
        send(event)
    }

    override fun onViewportChanged(mode: RtLogViewportModeEvent.RtLogViewportMode) {
        if (enableLogging) {
            TAG
        }

        // In the TV app the viewport is always recorded as FULLSCREEN and no viewport event is
        // sent, whatever mode was passed in.
        if (logManager.appType == "TV") {
            lastViewport = RtLogViewportModeEvent.RtLogViewportMode.FULLSCREEN
            return
        }

        // An event is sent only when entering FULLSCREEN from any other mode, or when going from
        // FULLSCREEN back to DEFAULT. Any other change, or repeating the same mode, only updates
        // lastViewport.
        if (lastViewport != RtLogViewportModeEvent.RtLogViewportMode.FULLSCREEN && mode == RtLogViewportModeEvent.RtLogViewportMode.FULLSCREEN
            || lastViewport == RtLogViewportModeEvent.RtLogViewportMode.FULLSCREEN && mode == RtLogViewportModeEvent.RtLogViewportMode.DEFAULT
        ) {

            val event: BaseLogEvent<RtLogResponse> = RtLogViewportModeEvent(mode).also {
                if (logManager.currentVideoDetails?.liveType == RtVideoLiveType.NONE) {
                    it.posOnTimeline = curVideoPositionMs.toInt()
                }
                it.screenMode = mode.code

                // The new mode is passed as the screen mode, not lastViewport, which still holds
                // the previous mode at this point.
                setExtraParamsForEvent(it, currentPlayerState, logManager, mode.code)
            }
            send(event)
        }

        lastViewport = mode
    }

    override fun onPlayButtonClick(pausedByUser: Boolean, currentPlayInfo: VideoPlaybackInfo?) {
        if (enableLogging) {
            TAG
        }

        // Without playback info nothing is sent and the player state stays as it is.
        currentPlayInfo ?: return

        val event: BaseLogEvent<RtLogResponse> = RtLogPauseResumeEvent(pausedByUser)
        currentPlayerState =
            if (pausedByUser) RtPlayerLogStates.VIDEO_PAUSE.code else RtPlayerLogStates.VIDEO_PLAYING.code
        setExtraParamsForEvent(
            event, currentPlayerState, logManager,
            lastViewport?.code ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
        )
        if (logManager.currentVideoDetails?.liveType == RtVideoLiveType.NONE) {
            event.posOnTimeline = getVideoPositionMillis(currentPlayInfo.positionMs).toInt()
        }
        send(event)
    }

    override fun onPlayerStateEnded(currentPosition: Long, videoDurationMillis: Long) {
        if (enableLogging) {
            TAG
        }
        log("onPlayerStateEnded($currentPosition, $videoDurationMillis)")

        val videoPositionMillis = getVideoPositionMillis(currentPosition)
        // Integer division turns milliseconds into whole seconds, for example 95800 ms becomes 95.
        val positionSeconds = videoPositionMillis / 1000

        currentPlayerState = RtPlayerLogStates.ENDSCREEN.code
        val event: BaseLogEvent<RtLogResponse> = RtLogEndedEvent(positionSeconds).also {
            // screenMode is blank here when no viewport has been seen. setExtraParamsForEvent
            // receives the DEFAULT code instead.
            it.screenMode = lastViewport?.code ?: ""

            setExtraParamsForEvent(
                it,
                currentPlayerState,
                logManager,
                lastViewport?.code ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
            )
            if (logManager.currentVideoDetails?.liveType == RtVideoLiveType.NONE) {
                it.posOnTimeline = videoPositionMillis.toInt()
            }
        }
        send(event)
        // Chunk timings are dropped after the end, so an unfinished download does not carry over
        // to the next video.
        workingChunks.clear()
    }

    /**
     * Произошла ошибка при воспроизведении видео.
     *
     * @param error код ошибки
     * @param message сообщение об ошибке
     */
    public override fun onSourceError(
        error: Int,
        message: String?,
        exception: Exception?,
        currentPlayInfo: VideoPlaybackInfo,
        problemDetails: RtProblemDetails?
    ) {
        if (enableLogging) {
            TAG
        }
        log("onSourceError($error, $message)")
        // If the error arrives while the player is still in its first buffering, a start event is
        // sent before the error event.
        if (currentPlayInfo.playerMode == RtVideoMode.BUFFERING && currentPlayInfo.bufferingReason == RtBufferingReason.STARTING) {
            send(RtLogStartEvent())
        }
        currentPlayerState = RtPlayerLogStates.FATAL.code
        val event = RtLogErrorEvent(message ?: "")
        setExtraParamsForEvent(
            event, currentPlayerState, logManager,
            lastViewport?.code ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
        )
        send(event)
    }

    /**
     * Получение текущего состояния проигрывания видео.
     */
    override fun onProgressChanged(playbackInfo: VideoPlaybackInfo) {
        // This only records the live start time and refreshes curVideoPositionMs; nothing is sent.
        liveProgrammTs = playbackInfo.liveDateTime
        getVideoPositionMillis(playbackInfo.positionMs)
    }

    override fun onDroppedFrames(droppedCount: Int) {
        droppedFramesSinceLastLog += droppedCount
    }

    /**
     * Остановка текущего видео.
     */
    override fun onStopCurrentVideo(playerPosition: VideoPlaybackInfo, videoInfo: RtVideoInfo?) {
        if (enableLogging) {
            TAG
        }
        log("onStopCurrentVideo()")
        workingChunks.clear()
        // The live start time is cleared before the position is worked out, so the stop position
        // is the clamped raw position, not a live offset.
        liveProgrammTs = null
        val videoPositionMillis = getVideoPositionMillis(playerPosition.positionMs)
        // A stop exactly at the full duration sends nothing, for example 120000 of 120000. A stop
        // at position 0 with duration 0 still sends an end event.
        if (videoPositionMillis == playerPosition.durationMs && videoPositionMillis != 0L) {
            return
        }
        val event: BaseLogEvent<RtLogResponse> = RtLogEndedEvent(videoPositionMillis / 1000).also {
            // Unlike the other events, these fields are set one by one here rather than through
            // setExtraParamsForEvent, so no bandwidth estimate is added.
            it.viewId = logManager.currentVideoDetails?.viewId.toString()
            it.screenMode = lastViewport?.code ?: RtLogViewportModeEvent.RtLogViewportMode.DEFAULT.code
            it.edgeServerDomainName = logManager.currentVideoDetails?.edge ?: ""
            it.diveServerDomainName = logManager.currentVideoDetails?.dive ?: ""
            it.playerState = currentPlayerState
        }
        send(event)
    }

    /**
     * Debug output is written only when debugLogEnabled is set, always under a fixed tag.
     */
    private fun log(message: String) {
        if (debugLogEnabled) {
            Functions.log("LogEventDispatcher", message)
        }
    }

    private fun setExtraParamsForEvent(
        event: BaseLogEvent<*>,
        currentPlayerState: String,
        logManager: RtLogManager,
        screenMode: String?
    ) {
        // A missing viewId becomes the text "null", missing servers become blank, and a missing
        // bandwidth estimate becomes 0.
        event.setExtraParams(
            currentPlayerState,
            logManager.currentVideoDetails?.viewId.toString(),
            logManager.currentVideoDetails?.edge ?: "",
            logManager.currentVideoDetails?.dive ?: "",
            logManager.currentVideoDetails?.bandwidthMeter ?: 0L,
            screenMode
        )
    }

    private fun send(event: BaseLogEvent<*>) {
        // The interval is at least 1000 ms. For example, 30 frames over 2500 ms gives 30 * 1000 /
        // 2500 = 12 fps. Two frames dropped 200 ms after the previous event give 2, not 10.
        val passedTime = max(System.currentTimeMillis() - lastLogTs, 1_000L)
        val fps = (droppedFramesSinceLastLog * 1000 / passedTime).toInt()
        event.droppedFramesPerSecond = fps
        // The second argument is the time since onStartVideoInitialization. The counter and the
        // timestamp are reset only after the manager has taken the event.
        logManager.send(event, System.currentTimeMillis() - timeFromStart)
        droppedFramesSinceLastLog = 0
        lastLogTs = System.currentTimeMillis()
    }

    private fun getVideoPositionMillis(currentPosition: Long): Long {
        // For live video the position is the programme start plus the player position, for example
        // 1000000 + 5000 = 1005000, with no clamping. Otherwise a negative position is raised to
        // 0. Either result is also stored in curVideoPositionMs.
        return if (liveProgrammTs != null) {
            (liveProgrammTs!! + currentPosition).also {
                curVideoPositionMs.set(it)
            }
        } else {
            max(0L, currentPosition).also {
                curVideoPositionMs.set(it)
            }
        }
    }

}

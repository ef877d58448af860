/*
 * Tracks how far the user has watched each video, keeping progress in a local data source and
 * pushing changes to registered listeners and per-video state flows. Positions reported by the
 * player pass through a replaying shared flow, are sampled every three seconds, saved on IO and
 * then reported on the main thread. Remote watch history is loaded into local storage at start and
 * again whenever the app user changes. A separate event flow tells state flows when to re-read
 * local progress, for one video or for all. The initial load, reload and cleanHistory share one
 * job slot, so a newer call cancels the one before.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.stateIn

import ru.renritec.multiplatform.core.utils.coroutines.forEachAsync
import ru.renritec.multiplatform.shared.video.progressmanager.local.LocalVideoProgressDataSource
import ru.renritec.multiplatform.shared.video.progressmanager.models.VideoProgress
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetAppUserChangedFlow
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoHistory
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoProgress
import ru.renritec.mutliplatform.core.platformutils.getSystemTimeInSec

/**
 * The scope runs on Main with a SupervisorJob, so a failing child coroutine does not cancel the
 * other observers.
 */
class VideoProgressManagerImpl(
    private val localVideoProgressDataSource: LocalVideoProgressDataSource,
    private val getRemoteVideoProgress: GetRemoteVideoProgress,
    private val getRemoteVideoHistory: GetRemoteVideoHistory,
    private val getAppUserChangedFlow: GetAppUserChangedFlow,
) : VideoProgressManager {

    /**
     * Emit can suspend until the collector takes the value, so emitters launch in scope instead of
     * blocking callers. The collector subscribes on an IO thread after the manager is made; replay
     * keeps the latest progress emitted before that (sample keeps only the latest anyway).
     */
    private val videoProgressFlow = MutableSharedFlow<VideoProgress>(replay = 1)
    /**
     * Has no replay, so an event emitted while no one collects is lost. Each emit is launched in
     * scope so callers never wait for collectors.
     */
    private val videoProgressUpdater = MutableSharedFlow<VideoProgressManager.VideoProgressUpdateEvent>()
    /**
     * A hash set, so adding the same listener twice keeps one entry.
     */
    private val progressListeners = hashSetOf<VideoProgressListener>()

    private var contentStartProgress: VideoProgress? = null
    /**
     * Holds the latest history job so reload and cleanHistory can cancel a load still in flight
     * before starting their own.
     */
    private var reloadJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * The observers start before the history load, so user changes and player progress are handled
     * from the first dispatch on Main.
     */
    init {
        observeVideoProgressFlow()
        observeUserChanged()
        initVideoHistory()
    }

    /**
     * Only events for this video or for all videos pass, and each one re-reads local storage on
     * IO. The initial value is read synchronously on the caller's thread.
     */
    override fun getProgressForVideoAsStateFlow(
        videoId: String,
        scope: CoroutineScope,
        started: SharingStarted,
    ): StateFlow<Float> = videoProgressUpdater
        .filter { event ->
            when (event) {
                is VideoProgressManager.VideoProgressUpdateEvent.AllProgressesUpdated -> true
                is VideoProgressManager.VideoProgressUpdateEvent.ProgressForVideoUpdated -> event.videoId == videoId
            }
        }
        .map { getProgressForVideo(videoId) }
        .flowOn(Dispatchers.IO)
        .stateIn(
            scope = scope,
            started = started,
            initialValue = getProgressForVideo(videoId),
        )

    /**
     * Returns the stored progress, or 0f when nothing is stored for the id.
     */
    override fun getProgressForVideo(videoId: String): Float {
        val progress = getLocalVideoProgress(videoId)
        return progress?.progress ?: 0f
    }

    /**
     * sample keeps only the latest value in each 3-second window: positions 10, 11 and 12 arriving
     * in one window save only 12. flowOn moves the save onto IO, while listeners are notified in
     * the scope's Main context.
     */
    private fun observeVideoProgressFlow() {
        videoProgressFlow
            .sample(3_000L)
            .onEach {
                localVideoProgressDataSource.saveProgress(it)
            }
            .flowOn(Dispatchers.IO)
            .onEach { progress ->
                notifyProgressListener(progress)
            }
            .launchIn(scope)
    }

    /**
     * Each user change runs a full reload, which clears the previous user's local progress first.
     */
    private fun observeUserChanged() = getAppUserChangedFlow()
        .onEach { reload() }
        .launchIn(scope)

    /**
     * Unlike reload, the first load does not clear storage before loading.
     */
    private fun initVideoHistory() {
        reloadJob = scope.launch {
            loadVideoHistory()
            notifyAllListeners()
        }
    }

    /**
     * Runs on Main so the listener set and listener callbacks are touched from one thread. Only
     * listeners showing the same video id are called.
     */
    private suspend fun notifyProgressListener(videoProgress: VideoProgress) {
        withContext(Dispatchers.Main.immediate) {
            update(videoProgressUpdater, videoProgress.videoId)

            progressListeners
                .filter { it.getVideoId() == videoProgress.videoId }
                .forEach { listener ->
                    val seenPart = getSeenPart(listener, videoProgress)
                    listener.videoProgressChanged(seenPart)
                }
        }
    }

    /**
     * Gives null when the listener knows no positive duration. With position 30 and duration 120
     * the result is 0.25; a position of 150 is clamped to 1.
     */
    private fun getSeenPart(
        listener: VideoProgressListener,
        progress: VideoProgress,
    ): Float? {
        val videoDuration = listener.getVideoDuration()
            ?.takeIf { it > 0 }
        return videoDuration?.let { duration ->
            (progress.positionSec.toFloat() / duration).coerceIn(0f, 1f)
        }
    }

    /**
     * The new listener gets the current stored value at once, or null if none is stored.
     */
    override fun addListener(listener: VideoProgressListener) {
        progressListeners.add(listener)
        notifyListener(listener)
    }

    override fun removeListener(listener: VideoProgressListener) {
        progressListeners.remove(listener)
    }

    /**
     * The system time stamp taken here is what fetchAndGetActualProgressForVideo later compares
     * against the remote progress.
     */
    override fun onVideoProgress(videoId: String, progressSecond: Long, durationSecond: Long) {
        scope.launch {
            videoProgressFlow.emit(
                VideoProgress(
                    videoId = videoId,
                    positionSec = progressSecond,
                    durationSec = durationSecond,
                    currentTimeSec = getSystemTimeInSec(),
                ),
            )
        }
    }

    /**
     * Clearing and sending null comes before the load so listeners never show the previous user's
     * progress while remote history is fetched.
     */
    override fun reload() {
        reloadJob?.cancel()
        reloadJob = scope.launch {
            clearVideoProgressLocalStorage()
            notifyAllListenersWithNull()
            loadVideoHistory()
            notifyAllListeners()
        }
    }

    /**
     * Same as reload, except that nothing is loaded afterwards.
     */
    override fun cleanHistory() {
        reloadJob?.cancel()
        reloadJob = scope.launch {
            clearVideoProgressLocalStorage()
            notifyAllListenersWithNull()
        }
    }

    private suspend fun clearVideoProgressLocalStorage() {
        withContext(Dispatchers.IO) { localVideoProgressDataSource.clear() }
    }

    private suspend fun notifyAllListenersWithNull() {
        withContext(Dispatchers.Main.immediate) {
            update(videoProgressUpdater, all = true)
            progressListeners.forEach { listener ->
                listener.videoProgressChanged(null)
            }
        }
    }

    private suspend fun notifyAllListeners() {
        withContext(Dispatchers.Main.immediate) {
            update(videoProgressUpdater, all = true)
            progressListeners.forEach { listener -> notifyListener(listener) }
        }
    }

    /**
     * Reads local storage synchronously on the calling thread.
     */
    private fun notifyListener(listener: VideoProgressListener) {
        val progress = getLocalVideoProgress(listener.getVideoId())
        val seenPart = if (progress != null) {
            getSeenPart(listener, progress)
        } else {
            null
        }
        listener.videoProgressChanged(seenPart)
    }

    /**
     * For each history entry, duration comes from a listener showing that video, else from the
     * stored progress, else 0.
     */
    private suspend fun loadVideoHistory() = withContext(Dispatchers.IO) {
        getRemoteVideoHistory()
            ?.forEach { historyItem ->
                val videoId = historyItem.key ?: return@withContext
                val positionMillis = (historyItem.value ?: -1).takeIf { it > 0 } ?: return@withContext
                val duration = getDurationByVideoId(videoId)
                    ?: getLocalVideoProgress(videoId)?.durationSec
                    ?: 0
                localVideoProgressDataSource.saveProgress(
                    VideoProgress(
                        videoId = videoId,
                        positionSec = positionMillis,
                        durationSec = duration,
                        currentTimeSec = getSystemTimeInSec(),
                    ),
                )
            }
    }

    /**
     * Switches to Main because the listener set is read there.
     */
    private suspend fun getDurationByVideoId(videoId: String): Long? = withContext(Dispatchers.Main.immediate) {
        progressListeners.firstOrNull { it.getVideoId() == videoId }?.getVideoDuration()?.toLong()
    }

    /**
     * Picks the newer of remote and local progress by currentTimeSec. With remote at 100 and local
     * at 200, local is kept; on a tie or with no local, remote wins; with no remote, local is
     * used.
     */
    override suspend fun fetchAndGetActualProgressForVideo(
        videoId: String,
        durationSec: Long,
    ): VideoProgress? {
        val remoteProgress = getRemoteVideoProgress(videoId, durationSec)
        val localProgress = getLocalVideoProgress(videoId)
        val progress = when {
            remoteProgress == null -> {
                localProgress
            }

            localProgress != null && remoteProgress.currentTimeSec < localProgress.currentTimeSec -> {
                localProgress
            }

            else -> {
                remoteProgress
            }
        }
        contentStartProgress = progress

        // Persist the chosen progress unless it is already the local one
        if (localProgress == null || progress != localProgress) {
            updateVideoProgress(progress)
        }

        return progress
    }

    /**
     * Saves each progress on IO and only emits a per-video update event; VideoProgressListener
     * instances are not called here, only state flows re-read.
     */
    override fun updateVideosProgresses(progresses: List<VideoProgress>) {
        scope.launch(Dispatchers.IO) {
            progresses.forEachAsync { progress ->
                localVideoProgressDataSource.saveProgress(progress)
                update(videoProgressUpdater, videoId = progress.videoId)
            }
        }
    }

    private suspend fun getRemoteVideoProgress(videoId: String, durationSec: Long): VideoProgress? {
        return getRemoteVideoProgress.invoke(videoId, durationSec)
    }

    private fun getLocalVideoProgress(videoId: String): VideoProgress? =
        localVideoProgressDataSource.getProgress(videoId)

    /**
     * A null progress means there is nothing to save or report.
     */
    private suspend fun updateVideoProgress(videoProgress: VideoProgress?) {
        if (videoProgress == null) {
            return
        }

        withContext(Dispatchers.IO) {
            localVideoProgressDataSource.saveProgress(videoProgress)
        }

        notifyProgressListener(videoProgress)
    }

    /**
     * all takes precedence over videoId; with neither set, no event is sent. The emit is launched
     * because it suspends until collectors take the event.
     */
    private fun update(
        updater: SharedFlow<VideoProgressManager.VideoProgressUpdateEvent>,
        videoId: String? = null,
        all: Boolean = false,
    ) {
        val event = when {
            all -> VideoProgressManager.VideoProgressUpdateEvent.AllProgressesUpdated
            videoId != null -> VideoProgressManager.VideoProgressUpdateEvent.ProgressForVideoUpdated(videoId)
            else -> return
        }
        scope.launch {
            videoProgressUpdater.emit(event)
        }
    }
}

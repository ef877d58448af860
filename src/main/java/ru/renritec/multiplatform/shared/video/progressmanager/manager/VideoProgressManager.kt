/*
 * Defines the progress manager contract and a factory function that hands its four dependencies to
 * VideoProgressManagerImpl. Callers report playback positions and read the watched fraction,
 * either once or as a StateFlow bound to their own scope. They learn of changes through listeners,
 * whose events name either one video or all videos. The user-changed flow and the remote progress
 * and history use cases are inputs to the implementation.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlin.jvm.JvmInline
import ru.renritec.multiplatform.shared.video.progressmanager.local.LocalVideoProgressDataSource
import ru.renritec.multiplatform.shared.video.progressmanager.models.VideoProgress
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetAppUserChangedFlow
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoHistory
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoProgress

public interface VideoProgressManager {

    /**
     * Because it is sealed, a when over these events can cover both cases without an else branch.
     */
    public sealed interface VideoProgressUpdateEvent {

        @JvmInline
        public value class ProgressForVideoUpdated(public val videoId: String) : VideoProgressUpdateEvent

        /**
         * A single shared instance, compared by identity, for changes that touch every video at
         * once.
         */
        public object AllProgressesUpdated : VideoProgressUpdateEvent

    }


    public fun updateVideosProgresses(progresses: List<VideoProgress>)

    public fun onVideoProgress(videoId: String, progressSecond: Long, durationSecond: Long)


    public suspend fun fetchAndGetActualProgressForVideo(videoId: String, durationSec: Long = 0): VideoProgress?


    public fun getProgressForVideoAsStateFlow(
        videoId: String,
        scope: CoroutineScope,
        started: SharingStarted = SharingStarted.WhileSubscribed()
    ): StateFlow<Float>

    public fun addListener(listener: VideoProgressListener)

    public fun removeListener(listener: VideoProgressListener)

    public fun cleanHistory()

    /**
     * The watched part (0..1) of the video from the local store; 0 when unknown.
     */
    public fun getProgressForVideo(videoId: String): Float

    /**
     * Drops the local positions and loads the history from the server again.
     */
    public fun reload()

}

/**
 * The app's watch positions: kept on the device and synced with the signed-in user's history.
 */
public fun VideoProgressManager(
    localVideoProgressDataSource: LocalVideoProgressDataSource,
    getRemoteVideoProgress: GetRemoteVideoProgress,
    getRemoteVideoHistory: GetRemoteVideoHistory,
    getAppUserChangedFlow: GetAppUserChangedFlow,
): VideoProgressManager = VideoProgressManagerImpl(
    localVideoProgressDataSource = localVideoProgressDataSource,
    getRemoteVideoProgress = getRemoteVideoProgress,
    getRemoteVideoHistory = getRemoteVideoHistory,
    getAppUserChangedFlow = getAppUserChangedFlow,
)

/*
 * Wraps the progress API in Results: getProgress sends the current time in seconds and copies the
 * reply's position and timestamp, and getVideoHistory turns the history entries into a map by
 * video id.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.data.repository

import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api.VideoProgressRemoteApi
import ru.renritec.mutliplatform.core.platformutils.getSystemTimeInSec

/**
 * A saved position: [positionSec] into the video, written at [timestampInSec].
 */
data class RemoteVideoProgress(
    val positionSec: Long,
    val timestampInSec: Long,
)

interface VideoProgressRemoteRepository {
    suspend fun getProgress(videoId: String): Result<RemoteVideoProgress>

    /**
     * Positions by video id; entries without an id or a position are left out.
     */
    suspend fun getVideoHistory(): Result<Map<String, Long>>
}

internal class VideoProgressRemoteRepositoryImpl(
    private val api: VideoProgressRemoteApi,
) : VideoProgressRemoteRepository {
    override suspend fun getProgress(videoId: String): Result<RemoteVideoProgress> = runCatching {
        api.getProgress(videoId, getSystemTimeInSec().toString())
            .let { RemoteVideoProgress(positionSec = it.positionSec, timestampInSec = it.timestampInSec) }
    }

    override suspend fun getVideoHistory(): Result<Map<String, Long>> = runCatching {
        // Entries with a null id or position are dropped, and on a repeated id toMap keeps the
        // last one, e.g. (a, 10) then (a, 20) gives a to 20.
        api.getVideoHistory().videoHistory
            .mapNotNull { (videoId, position) -> if (videoId != null && position != null) videoId to position else null }
            .toMap()
    }
}

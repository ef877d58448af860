/*
 * Declares suspend storage operations for downloaded-video metadata, keyed by video id and user
 * id. Seven of the nine report failure through Result instead of throwing. getList and
 * removeMissingMetadata return plain values.
 */
package ru.renritec.player.downloadmanager.data

import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata

interface VideoMetadataRepository {
    suspend fun saveMetadata(item: DownloadedVideoMetadata): Result<Unit>

    suspend fun getMetadata(videoId: String, userId: Long): Result<DownloadedVideoMetadata>

    suspend fun deleteMetadata(videoId: String, userId: Long): Result<Unit>

    suspend fun getMetadataByVideoId(videoId: String): Result<List<DownloadedVideoMetadata>>

    suspend fun deleteAllMetadataByVideoId(videoId: String): Result<Unit>

    suspend fun deleteAllMetadataForUser(userId: Long): Result<Unit>

    suspend fun deleteAllMetadata(): Result<Unit>

    /** Every saved metadata row, oldest first. */
    suspend fun getList(): List<DownloadedVideoMetadata>

    /** Drops the rows of videos whose download is gone. */
    suspend fun removeMissingMetadata()
}

/*
 * Wraps a VideoMetadataDataSource so that each metadata operation runs on the IO dispatcher
 * through runTransaction and yields a Result instead of throwing. User ids arrive as Long and are
 * handed to the source as strings. Failures are narrowed to VideoMetaDataRepositoryException
 * subtypes in one shared helper. getList and removeMissingMetadata drop that Result, and
 * removeMissingMetadata also checks the download manager from PlayerDownloadService to prune
 * records for videos that are no longer downloaded.
 */
package ru.renritec.player.downloadmanager.data

import android.database.sqlite.SQLiteFullException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata
import ru.renritec.player.downloadmanager.data.model.exceptions.VideoMetaDataRepositoryException
import ru.renritec.player.downloadmanager.data.source.VideoMetadataDataSource
import ru.renritec.player.offline.PlayerDownloadService

class VideoMetadataRepositoryImpl(
    private val videoMetadataDataSource: VideoMetadataDataSource,
) : VideoMetadataRepository {

    override suspend fun saveMetadata(item: DownloadedVideoMetadata): Result<Unit> {
        return runTransaction {
            videoMetadataDataSource.saveMetadata(item)
        }
    }

    override suspend fun getMetadata(
        videoId: String,
        userId: Long
    ): Result<DownloadedVideoMetadata> {
        return runTransaction {
            // A null from the source becomes NoSuchVideoException, which runTransaction passes
            // through unchanged, so callers can tell a missing video from a storage failure.
            videoMetadataDataSource.getMetadata(videoId, userId.toString())
                ?: throw VideoMetaDataRepositoryException.NoSuchVideoException()
        }
    }

    override suspend fun deleteMetadata(
        videoId: String,
        userId: Long
    ): Result<Unit> {
        return runTransaction {
            videoMetadataDataSource.deleteMetadata(videoId, userId.toString())
        }
    }

    override suspend fun getMetadataByVideoId(videoId: String): Result<List<DownloadedVideoMetadata>> {
        return runTransaction {
            videoMetadataDataSource.getMetadataByVideoId(videoId)
        }
    }

    override suspend fun deleteAllMetadataByVideoId(videoId: String): Result<Unit> {
        return runTransaction {
            videoMetadataDataSource.deleteAllMetadataByVideoId(videoId)
        }
    }

    override suspend fun deleteAllMetadataForUser(userId: Long): Result<Unit> {
        return runTransaction {
            videoMetadataDataSource.deleteAllMetadataByUserId(userId.toString())
        }
    }

    override suspend fun deleteAllMetadata(): Result<Unit> {
        return runTransaction {
            videoMetadataDataSource.clear()
        }
    }

    // Runs the block and maps any failure to a repository exception:
    // a missing video stays as is, a full database becomes OutOfMemoryException,
    // everything else becomes UnknownException.
    override suspend fun getList(): List<DownloadedVideoMetadata> =
        runTransaction { videoMetadataDataSource.getAll() }.getOrDefault(emptyList())

    /**
     * The download manager is fetched before the switch to IO. Any failure inside the block is
     * dropped with the discarded Result. Records are deleted by their own stored userId string, so
     * no Long conversion happens here.
     */
    override suspend fun removeMissingMetadata() {
        val downloads = PlayerDownloadService.getDownloadManager()
        runTransaction {
            videoMetadataDataSource.getAll()
                .filterNot { downloads.hasDownload(it.videoId) }
                .forEach { videoMetadataDataSource.deleteMetadata(it.videoId, it.userId) }
        }
    }

    /**
     * The block is crossinline because it runs inside the withContext lambda. For example, a
     * SQLiteFullException from saveMetadata ends as Result.failure holding OutOfMemoryException.
     */
    private suspend inline fun <T> runTransaction(crossinline block: () -> T): Result<T> {
        return withContext(Dispatchers.IO) {
            runCatching { block() }.recoverCatching { e ->
                throw when (e) {
                    is VideoMetaDataRepositoryException.NoSuchVideoException -> e
                    is SQLiteFullException -> VideoMetaDataRepositoryException.OutOfMemoryException()
                    else -> VideoMetaDataRepositoryException.UnknownException()
                }
            }
        }
    }
}

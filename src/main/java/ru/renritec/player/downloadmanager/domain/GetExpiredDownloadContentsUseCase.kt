/*
 * Finds downloaded videos that are past their storage period. Stale metadata is cleared first,
 * then stored metadata is split by expiry using the storage days from
 * GetDataPersistenceTimeUseCase. Expired metadata becomes Metadata entries. Download manager
 * entries that are neither failed nor being removed, and have no unexpired metadata, become Video
 * entries. Each entry is flagged when its id matches the playing video's id. That id is read on
 * the main thread, while the rest runs on IO.
 */
package ru.renritec.player.downloadmanager.domain

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

import ru.renritec.player.downloadmanager.data.VideoMetadataRepository
import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata
import ru.renritec.player.downloadmanager.domain.model.ExpiredDownloadedContent
import ru.renritec.player.offline.core.PlayerDownloadContent
import ru.renritec.player.offline.core.PlayerDownloadManager

internal class GetExpiredDownloadContentsUseCase(
    private val repository: VideoMetadataRepository,
    private val getDataStorageTimeUseCase: GetDataPersistenceTimeUseCase,
    private val playerDownloadManager: PlayerDownloadManager,
    private val downloadedVideoPlayingProvider: () -> String?,
) : suspend () -> List<ExpiredDownloadedContent> {

    override suspend operator fun invoke(): List<ExpiredDownloadedContent> =
        withContext(Dispatchers.IO) {
            repository.removeMissingMetadata()
            // Seconds, to match the seconds held in dateWhenAdded.
            val currentTime = System.currentTimeMillis() / 1000
            val daysOfStorage = getDataStorageTimeUseCase()
            // The playing video is asked for on the main thread
            val playingId = withContext(Dispatchers.Main) { downloadedVideoPlayingProvider() }

            val metadataList = repository.getList()

            // The pair's first part holds the ids of metadata that has not yet expired, used only
            // to exclude those downloads below. With 1 day of storage, an item added at 1000
            // expires once currentTime reaches 1000 + 86400 = 87400.
            val (expired, expiredMetadata) = metadataList.groupBy { it.isExpired(currentTime, daysOfStorage) }
                .let {
                    (it[false]?.map { it.videoId }?.toSet()
                        ?: emptySet()) to (it[true]?.toExpiredDownloadContentFromDownloadedVideoMetadata(playingId)
                        ?: emptyList())
                }

            // A download with no metadata at all passes this filter and is reported as expired.
            val downloadContentList = playerDownloadManager.downloadContentList
                .first()
                .filter { !(it.state.isFailed() || it.state.isRemoving()) }
                .filter { it.id !in expired }

            return@withContext expiredMetadata + downloadContentList.toExpiredDownloadContentFromPlayerDownloadContent(
                playingId
            )
        }


    // dateWhenAdded holds seconds
    fun DownloadedVideoMetadata.isExpired(currentTime: Long, daysOfStorage: Int) =
        dateWhenAdded.toLong() + TimeUnit.DAYS.toSeconds(daysOfStorage.toLong()) <= currentTime

    @JvmName("toExpiredDownloadContentFromPlayerDownloadContent")
    fun List<PlayerDownloadContent>.toExpiredDownloadContentFromPlayerDownloadContent(
        playingVideoId: String?
    ): List<ExpiredDownloadedContent.Video> = map {
        ExpiredDownloadedContent.Video(videoId = it.id, isNowPlaying = it.id == playingVideoId)
    }

    @JvmName("toExpiredDownloadContentFromDownloadedVideoMetadata")
    fun List<DownloadedVideoMetadata>.toExpiredDownloadContentFromDownloadedVideoMetadata(
        playingVideoId: String?
    ): List<ExpiredDownloadedContent.Metadata> = map {
        // A userId that is not a number becomes -1.
        ExpiredDownloadedContent.Metadata(
            userId = it.userId.toLongOrNull() ?: -1,
            videoId = it.videoId,
            isNowPlaying = it.videoId == playingVideoId
        )
    }
}

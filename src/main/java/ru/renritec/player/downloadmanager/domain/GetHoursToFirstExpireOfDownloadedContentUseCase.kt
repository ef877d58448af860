/*
 * Returns how many whole hours remain until the soonest downloaded item passes its storage period.
 * Stale metadata is cleared first, and the smallest per-item value is kept. The result is null
 * when no metadata has a numeric date.
 */
package ru.renritec.player.downloadmanager.domain

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.renritec.player.downloadmanager.data.VideoMetadataRepository
import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata

internal class GetHoursToFirstExpireOfDownloadedContentUseCase(
    private val repository: VideoMetadataRepository,
    private val getDataStorageTimeUseCase: GetDataPersistenceTimeUseCase,
) : suspend () -> Long? {

    override suspend operator fun invoke(): Long? = withContext(Dispatchers.IO) {
        repository.removeMissingMetadata()
        val currentTime = System.currentTimeMillis()
        val daysOfStorage = getDataStorageTimeUseCase()
        repository.getList()
            .mapNotNull { getHoursToExpiration(it, currentTime, daysOfStorage) }
            .minOrNull()
    }

    private fun getHoursToExpiration(
        metadata: DownloadedVideoMetadata,
        currentTime: Long,
        daysOfStorage: Int
    ): Long? {
        val dateWhenAdded = metadata.dateWhenAdded.toLongOrNull() ?: return null
        // currentTime is in milliseconds, so it is turned into seconds here, and toHours drops
        // partial hours. For example, added at 0 and now 90000000 ms gives 25 hours; with 1 day of
        // storage the result is 24 - 25 = -1, so overdue items go negative.
        val hoursFromDownload = TimeUnit.SECONDS.toHours(currentTime / 1000 - dateWhenAdded)
        val hoursOfStorage = TimeUnit.DAYS.toHours(daysOfStorage.toLong())
        return hoursOfStorage - hoursFromDownload
    }
}

/*
 * Finds the season number of a video using only data already held in a SerialContent. It never
 * loads pages, so a video on a page that has not been fetched yet is not found.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent.SerialContentStatus

/**
 * Поиск номера сезона, в загруженных эпизодах которого есть видео.
 */
class FindSeasonByVideoIdUseCase internal constructor() {

    suspend operator fun invoke(
        videoId: String,
        content: SerialContent
    ): Int? = withContext(Dispatchers.IO) {
        if (content.contentStatus == SerialContentStatus.Failed || content.contentStatus == SerialContentStatus.NotAvailable) return@withContext null

        // The video the content was built from maps straight to the season reported for it,
        // without searching any page.
        if (videoId == content.initializedVideoId) {
            return@withContext content.initializedVideoSeason
        }

        val availableSeasons = content.seasons.filterValues {
            it.state.items.any { item -> item.videoId == videoId }
        }

        // filterValues keeps the map's order, so the first matching season in iteration order
        // wins; null means no loaded item matched.
        availableSeasons.keys.firstOrNull()
    }
}

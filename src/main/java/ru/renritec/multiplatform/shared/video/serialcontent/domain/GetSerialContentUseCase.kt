/*
 * Loads a serial's description for a video from the repository and turns the result into a
 * SerialContent. Failure and unavailability become a status-only object. On success, each season
 * gets its own paginator built by the factory, so episodes are loaded later, season by season.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.multiplatform.shared.video.serialcontent.data.SerialContentRepository
import ru.renritec.multiplatform.shared.video.serialcontent.data.model.SerialContentInfoResult
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent.SerialContentStatus
import ru.renritec.multiplatform.shared.video.serialcontent.domain.pagination.SerialContentInSeasonPaginatorFactory

/**
 * Получение информации о сериале.
 */
class GetSerialContentUseCase internal constructor(
    private val repository: SerialContentRepository,
    private val paginatorsFactory: SerialContentInSeasonPaginatorFactory,
) {
    suspend operator fun invoke(videoId: String): SerialContent = withContext(Dispatchers.IO) {
        // Only the Success branch fills the season fields; the other two keep just the video id
        // and a status, which callers check before reading seasons.
        when (val result = repository.getSerialContentInfo(videoId)) {
            is SerialContentInfoResult.Failed -> return@withContext SerialContent(
                initializedVideoId = videoId,
                contentStatus = SerialContentStatus.Failed,
            )

            is SerialContentInfoResult.NotAvailable -> return@withContext SerialContent(
                initializedVideoId = videoId,
                contentStatus = SerialContentStatus.NotAvailable,
            )

            is SerialContentInfoResult.Success -> SerialContent(
                initializedVideoId = videoId,
                initializedVideoSeason = result.response.currentSeason,
                contentStatus = SerialContentStatus.Available,
                seasonsCount = result.response.seasons.size,
                seasons = result.response.seasons
                    .sortedBy { season -> season.number }
                    .associate {
                        // Seasons are sorted first, so the map's keys follow ascending season
                        // number, e.g. 3, 1, 2 becomes 1, 2, 3. If two seasons share a number,
                        // associate keeps the last paginator. seasonsCount still counts both.
                        it.number to paginatorsFactory.create(videoId, it.number)
                    },
            )
        }
    }
}

/*
 * Watches the paged item lists of every season of a serial and sends a progress record for each
 * newly loaded video to the progress manager. Every call returns a Job that keeps running until it
 * is cancelled, and it remembers which video ids it has already sent. The flow is collected on one
 * dedicated thread.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.renritec.multiplatform.core.paging.PaginationState
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.progressmanager.models.VideoProgress
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentItem
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentPage

/**
 * UseCase для автоматического обновления локального прогресса просмотра
 * при загрузке новых порций сезонов
 * Аргумент -> содержимое сериала (контент)
 * Возвращаемый объект -> Job, который запускает подписку на получение сезонов новых порций
 */
class AutoUpdateLocalProgressUseCase(
    private val progressManager: VideoProgressManager,
) : ((SerialContent) -> Job) {

    /**
     * This thread is shared by every Job this instance starts, so each Job's collection runs one
     * step at a time.
     */
    private val singleThreadContext = newSingleThreadContext("AutoUpdateLocalProgressContext")
    private val singleThreadCoroutineScope = CoroutineScope(singleThreadContext)

    override fun invoke(content: SerialContent): Job {
        // A new set is made on each call, so a second call sends every loaded item again.
        val updatedVideos = hashSetOf<String>()

        return content.seasons.values
            .map {
                // Items are compared with the previous list, so a state change that leaves the
                // items equal does not cause another pass.
                it.stateAsFlow
                    .map { state -> state.items }
                    .distinctUntilChanged()
            }
            // Объединяем элементы всех сезонов в один список
            .let { seasonFlows -> combine(seasonFlows) { seasonItems -> seasonItems.flatMap { it } } }
            .map { contentItems -> contentItems.filterNot { it.videoId in updatedVideos } }
            .map { notUpdatedItems -> notUpdatedItems.map { it.createVideoProgress() } }
            .onEach { progressForUpdate ->
                updatedVideos.addAll(progressForUpdate.map { it.videoId })
                // Example: season 1 already sent A and B. Season 2 then loads C. The combined list
                // is A, B, C, and only C gets past the filter and is sent here.
                progressManager.updateVideosProgresses(progressForUpdate)
            }
            .launchIn(scope = singleThreadCoroutineScope)
    }

    /**
     * A missing view position becomes 0 seconds.
     */
    private fun SerialContentItem.createVideoProgress(): VideoProgress =
        VideoProgress(
            videoId = videoId,
            positionSec = viewPositionSec ?: 0,
            durationSec = videoDurationSec,
        )
}

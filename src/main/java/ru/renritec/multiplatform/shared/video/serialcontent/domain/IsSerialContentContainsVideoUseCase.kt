/*
 * Checks whether a video appears in a SerialContent, looking only at its initial video and the
 * items its paginators have already loaded.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContent.SerialContentStatus

/**
 * Проверка наличия видео в загруженном контенте сериала.
 */
class IsSerialContentContainsVideoUseCase internal constructor() {

    suspend operator fun invoke(
        videoId: String,
        content: SerialContent
    ): Boolean = withContext(Dispatchers.IO) {
        if (content.contentStatus == SerialContentStatus.Failed || content.contentStatus == SerialContentStatus.NotAvailable) return@withContext false

        // The initial video counts as present even before any page is loaded.
        if (videoId == content.initializedVideoId) {
            return@withContext true
        }

        // Items not yet loaded are not searched, so false can mean not fetched yet.
        content.seasons.any {
            it.value.state.items.any { item -> item.videoId == videoId }
        }
    }
}

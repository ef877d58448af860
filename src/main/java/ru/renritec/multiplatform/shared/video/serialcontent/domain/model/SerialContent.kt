/*
 * Holds a serial's initialized video and season, its availability status, season count and
 * per-season episode paginators keyed by season number.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.domain.model

import ru.renritec.multiplatform.core.paging.Paginator

data class SerialContent(
    val initializedVideoId: String = "",
    val initializedVideoSeason: Int = 0,
    val contentStatus: SerialContentStatus = SerialContentStatus.NotAvailable,
    val seasonsCount: Int = 0,
    val seasons: Map<Int, Paginator<SerialContentItem, SerialContentPage>> = emptyMap()
) {
    enum class SerialContentStatus {
        Available,
        NotAvailable,
        Failed
    }
}

/*
 * Source of a series' episodes: as a link pagination data source it loads pages of episodes by
 * link, and it also gives the seasons of a video's series.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.data

import ru.renritec.multiplatform.core.paging.link.LinkPaginationDataSource
import ru.renritec.multiplatform.shared.video.serialcontent.data.model.SerialContentInfoResult
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentItem
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentPage

interface SerialContentRepository : LinkPaginationDataSource<SerialContentItem, SerialContentPage> {
    /**
     * The seasons of the series the video belongs to.
     */
    suspend fun getSerialContentInfo(videoId: String): SerialContentInfoResult
}

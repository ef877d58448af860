package ru.renritec.multiplatform.shared.video.serialcontent.domain.model

import ru.renritec.multiplatform.core.paging.link.LinkPaginationPage

/**
 * One episode of a season.
 */
data class SerialContentItem(
    val videoId: String,
    val videoTitle: String,
    val isAdult: Boolean,
    val ageRating: String?,
    val isLivestream: Boolean,
    val viewPositionSec: Long?,
    val videoDurationSec: Long,
    val thumbnailUrl: String?,
    val episodeNumber: Int,
    val seasonNumber: Int?,
)

/**
 * A page of a season's episodes.
 */
data class SerialContentPage(
    override val content: List<SerialContentItem>,
    override val hasNext: Boolean?,
    override val hasPrev: Boolean?,
    override val nextPageUrl: String?,
    override val prevPageUrl: String?,
) : LinkPaginationPage<SerialContentItem>

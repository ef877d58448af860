/*
 * One page of playlist videos decoded from JSON, with optional flags and URLs for the neighbouring
 * pages.
 */
package ru.renritec.multiplatform.shared.video.playlist.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only results is required; missing has_next, has_prev, next or previous keys decode to null.
 */
@Serializable
data class PlaylistPaginationPageResponse(
    @SerialName("results")
    val content: List<PlaylistVideoResponse>,
    @SerialName("has_next")
    val hasNext: Boolean? = null,
    @SerialName("has_prev")
    val hasPrev: Boolean? = null,
    @SerialName("next")
    val nextPageUrl: String? = null,
    @SerialName("previous")
    val prevPageUrl: String? = null,
)

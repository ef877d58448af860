/*
 * Holds one decoded page of serial content items, plus optional paging flags and links read from
 * JSON.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SerialContentPageResponse(
    @SerialName("results") val content: List<SerialContentItemResponse>,
    @SerialName("has_next") val hasNext: Boolean? = null,
    @SerialName("has_previous") val hasPrev: Boolean? = null,
    @SerialName("next") val nextPageUrl: String? = null,
    @SerialName("previous") val prevPageUrl: String? = null,
)

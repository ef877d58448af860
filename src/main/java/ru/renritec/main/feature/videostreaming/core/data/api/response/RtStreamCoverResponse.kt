/*
 * Decodes a JSON response, mapping its thumbnail_url key to thumbnailUrl, which stays null when
 * the key is missing.
 */
package ru.renritec.main.feature.videostreaming.core.data.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

@Serializable
data class RtStreamCoverResponse(
    @SerialName("thumbnail_url")
    val thumbnailUrl: String? = null,
) : BaseJsonResponse()

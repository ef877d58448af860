/*
 * Decodes a JSON response whose video key is read into videoId, left null when the response omits
 * it.
 */
package ru.renritec.main.feature.videostreaming.core.data.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

@Serializable
data class RtStreamCreatingResponse(
    @SerialName("video")
    val videoId: String? = null,
) : BaseJsonResponse()

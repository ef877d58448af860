/*
 * Maps a JSON "results" object to a map whose string keys and long values may be null.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoHistoryResponse(
    @SerialName("results")
    val videoHistory: Map<String?, Long?>,
)

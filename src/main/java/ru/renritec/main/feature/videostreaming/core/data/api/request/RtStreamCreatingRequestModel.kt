/*
 * Request body for stream creation, serialized with kotlinx.serialization, where isAdult is
 * written under the is_adult key.
 */
package ru.renritec.main.feature.videostreaming.core.data.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RtStreamCreatingRequestModel(
    val title: String,
    val description: String?,
    val category: Int,
    @SerialName("is_adult") val isAdult: Boolean? = null,
)

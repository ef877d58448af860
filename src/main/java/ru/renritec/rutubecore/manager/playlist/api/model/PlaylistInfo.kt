/*
 * Describes one page of a paginated playlist response deserialized with kotlinx.serialization,
 * mapping the snake_case JSON keys to camelCase properties.
 */
package ru.renritec.rutubecore.manager.playlist.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaylistInfo(
    @SerialName("has_next")
    val hasNext: Boolean,
    val next: String?,
    @SerialName("num_pages")
    val numPages: Int,
    val page: Int,
    @SerialName("per_page")
    val perPage: Int,
    val previous: String?,
    val results: List<Result>?
)

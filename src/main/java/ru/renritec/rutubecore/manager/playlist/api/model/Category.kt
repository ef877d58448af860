/*
 * Models a category read from JSON with kotlinx.serialization.
 */
package ru.renritec.rutubecore.manager.playlist.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing; SerialName maps the
 * snake_case keys.
 */
@Serializable
data class Category(
    @SerialName("category_url") val categoryUrl: String,
    @SerialName("for_kids") val forKids: Boolean,
    val id: Int,
    val name: String,
    @SerialName("short_name") val shortName: String
)

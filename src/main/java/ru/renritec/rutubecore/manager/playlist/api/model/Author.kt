/*
 * Serializable author model where the avatar_url and site_url JSON keys map to camelCase
 * properties. All four fields lack defaults, so each must be present when decoding.
 */
package ru.renritec.rutubecore.manager.playlist.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Author(
    @SerialName("avatar_url")
    val avatarUrl: String,
    val id: Int,
    val name: String,
    @SerialName("site_url")
    val siteUrl: String,
)

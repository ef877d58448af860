/*
 * Holds one favorite playlist decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties; timestamps stay unparsed strings.
 */
package ru.renritec.multiplatform.shared.favoriteplaylists.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so each of the twelve keys must be present or decoding fails, and
 * Author must itself be serializable.
 */
@Suppress("LongParameterList")
@Serializable
data class FavoritePlaylist(
    val id: Int,
    val title: String,
    @SerialName("videos_count") val videosCount: Int,
    @SerialName("created_ts") val createdTs: String,
    @SerialName("last_modified_ts") val lastModifiedTs: String,
    @SerialName("thumbnail_url") val thumbnailUrl: String,
    @SerialName("author_sort_order") val authorSortOrder: String,
    val author: Author,
    @SerialName("is_official") val isOfficial: Boolean,
    @SerialName("kind_sign_for_user") val kindSignForUser: Boolean,
    @SerialName("favorite_created_ts") val favoriteCreatedTs: String,
    @SerialName("is_reborn_channel") val isRebornChannel: Boolean
)

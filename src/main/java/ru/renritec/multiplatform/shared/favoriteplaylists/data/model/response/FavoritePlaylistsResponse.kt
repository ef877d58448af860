/*
 * One page of the server's favorite playlists, read from JSON, with snake_case keys mapped to
 * camelCase properties and neighbouring page links.
 */
package ru.renritec.multiplatform.shared.favoriteplaylists.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class FavoritePlaylistsResponse(
    @SerialName("has_next") val hasNext: Boolean,
    val next: String?,
    val page: Int,
    @SerialName("per_page") val perPage: Int,
    val previous: String?,
    val results: List<FavoritePlaylist>
)

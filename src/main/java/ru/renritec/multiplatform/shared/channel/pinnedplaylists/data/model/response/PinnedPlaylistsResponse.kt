/*
 * Holds one page of pinned playlists decoded by kotlinx.serialization; paging fields default to
 * null, so absent keys decode without error.
 */
package ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PinnedPlaylistsResponse(
    @SerialName("has_next") val hasNext: Boolean? = null,
    val next: String? = null,
    val previous: String? = null,
    val page: Int? = null,
    @SerialName("per_page") val perPage: Int? = null,
    val results: List<Playlist>? = null,
) {

    /**
     * An entry without an id fails to decode, while a missing title becomes an empty string.
     */
    @Serializable
    data class Playlist(
        val id: Int,
        val title: String = "",
    )
}

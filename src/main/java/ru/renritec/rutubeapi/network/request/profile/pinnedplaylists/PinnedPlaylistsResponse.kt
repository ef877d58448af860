/*
 * Maps one page of pinned playlists from JSON using Gson SerializedName keys such as has_next and
 * per_page. Every field is nullable with a null default, so a key missing from the reply leaves
 * that field null.
 */
package ru.renritec.rutubeapi.network.request.profile.pinnedplaylists

import com.google.gson.annotations.SerializedName

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.playlist.PlaylistInfoResponse

data class PinnedPlaylistsResponse(
    @SerializedName("has_next")
    val hasNext: Boolean? = null,
    @SerializedName("next")
    val next: String? = null,
    @SerializedName("previous")
    val previous: String? = null,
    @SerializedName("page")
    val page: Int? = null,
    @SerializedName("per_page")
    val perPage: Int? = null,
    @SerializedName("results")
    val results: List<PlaylistInfoResponse>? = null
): BaseJsonResponse()

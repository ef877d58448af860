/*
 * Carries the details of one custom playlist, as fetched by GetPlaylistInfoRequest. Every field is
 * nullable and defaults to null, so a key missing from the JSON leaves that field null.
 */
package ru.renritec.rutubeapi.network.request.playlist

import com.google.gson.annotations.SerializedName
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

/**
 * Ids and counts are typed Int here, while Playlist holds the id as a String and the count as a
 * Long.
 */
data class PlaylistInfoResponse(
        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("user_id")
        val userId: Int? = null,

        @SerializedName("title")
        val title: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("videos_count")
        val videosCount: Int? = null,

        @SerializedName("last_modified_ts")
        val lastModifiedTs: String? = null,

        @SerializedName("thumbnail_url")
        val thumbnailUrl: String? = null,

        @SerializedName("total_views")
        val totalViews: Int? = null,

        @SerializedName("author_sort_order")
        val authorSortOrder: String? = null
) : BaseJsonResponse()

/*
 * Holds a playlist summary that Gson fills from the JSON keys named in each SerializedName. It is
 * Serializable so it can be passed as a whole object.
 */
package ru.renritec.rutubeapi.network.request.playlist

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.renritec.rutubeapi.network.request.resource.RtResourceAuthor

data class Playlist(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("author")
    val author: RtResourceAuthor? = null,

    @SerializedName("created_ts")
    val createdTs: String? = null,

    @SerializedName("is_official")
    val isOfficial: Boolean = false,

    @SerializedName("videos_count")
    val videosCount: Long = 0,

    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,

    @SerializedName("last_modified_ts")
    val lastModifiedTs: String? = null,

    @SerializedName("kind_sign_for_user")
    val kindSignForUser: Boolean = false,

    @SerializedName("author_sort_order")
    val authorSortOrder: String? = null,

    @Transient
    val originType: OriginType = OriginType.Unspecified

) : Serializable {
    /**
     * Records where a playlist came from. originType is marked Transient, so both Gson and Java
     * serialization skip it, and its value comes only from the code that constructs the object.
     */
    enum class OriginType {
        User,
        Favorite,
        Unspecified
    }
}

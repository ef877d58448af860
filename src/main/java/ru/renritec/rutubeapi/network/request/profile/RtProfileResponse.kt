/*
 * Holds a channel profile decoded from JSON by Gson or by kotlinx.serialization, and converts it
 * into the feed response shape. Snake-case keys carry both annotations so each library maps them;
 * the other keys match the property names.
 */
package ru.renritec.rutubeapi.network.request.profile

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.feed.RtAppearance
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse

/**
 * With kotlinx.serialization, any absent key falls back to its default: null, or false for
 * isOfficial.
 */
@Serializable
data class RtProfileResponse(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerialName("video_count")
    @SerializedName("video_count")
    val videoCount: Int? = null,

    @SerializedName("hits")
    val hits: Int? = null,

    @SerializedName("appearance")
    val appearance: RtProfileAppearance? = null,

    @SerialName("subscribers_count")
    @SerializedName("subscribers_count")
    val subscribersCount: Int? = null,

    @SerialName("avatar_url")
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerialName("is_official")
    @SerializedName("is_official")
    val isOfficial: Boolean = false,

    @SerialName("date_joined")
    @SerializedName("date_joined")
    val dateJoined: String? = null,
) : BaseJsonResponse(), java.io.Serializable {

    /**
     * The id is narrowed with toInt, keeping the low 32 bits, so 2147483648 becomes -2147483648. A
     * null profile appearance still yields an RtAppearance whose four fields are all null.
     */
    fun toRtFeedResponse() = RtFeedResponse(
        id = id?.toInt(),
        name = name,
        description = description,
        appearance = RtAppearance(
            appearance?.coverImage,
            appearance?.avatarImage,
            appearance?.isTenThousand,
            appearance?.isTenThousandUrl,
        ),
        isOfficial = isOfficial,
        subscribersCount = subscribersCount?.toLong(),
    )
}

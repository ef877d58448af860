/*
 * Gson model of a video's card in which every field is nullable. The derived getters are thin:
 * fullDescription and suitableSubscriptionUrl pass their fields through unchanged, and authorName
 * reads through a possibly null author. videoLiveType turns the nullable is_livestream flag into
 * the two-value RtVideoLiveType. The class is both a BaseJsonResponse and java.io.Serializable, so
 * the whole card can be stored or handed between components.
 */
package ru.renritec.rutubeapi.network.request.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.resource.RtAgeRatingResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoCategory

/**
 * The answer of `video/{id}`: the video's card.
 */
class RtVideoDescriptionResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("author") val author: RtAuthorInfo? = null,
    @SerializedName("duration") val duration: Int? = null,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("video_url") val videoUrl: String? = null,
    @SerializedName("category") val category: RtPlayTrackinfoCategory? = null,
    @SerializedName("product_id") val productId: Int? = null,
    @SerializedName("hits") val hits: Long? = null,
    @SerializedName("is_adult") val isAdult: Boolean? = null,
    @SerializedName("is_paid") val isPaid: Boolean? = null,
    @SerializedName("is_livestream") val isLivestream: Boolean? = null,
    @SerializedName("is_official") val isOfficial: Boolean? = null,
    @SerializedName("origin_type") val originType: String? = null,
    @SerializedName("created_ts") val createdTs: String? = null,
    @SerializedName("publication_ts") val publicationTs: String? = null,
    @SerializedName("pg_rating") val pgRating: RtAgeRatingResponse? = null,
    @SerializedName("subscription_url") val subscriptionUrl: String? = null,
    @SerializedName("future_publication") val futurePublication: String? = null,
    @SerializedName("track_id") val trackId: Int? = null,
) : BaseJsonResponse(), Serializable {
    /** The whole description, with the chapter time codes. */
    val fullDescription: String?
        get() = description

    /**
     * Null when either author or its name is absent.
     */
    val authorName: String?
        get() = author?.name

    val suitableSubscriptionUrl: String?
        get() = subscriptionUrl

    /**
     * Null and false both give NONE; only an explicit true gives LIVE. For example, isLivestream =
     * null yields NONE.
     */
    val videoLiveType: RtVideoLiveType
        get() = if (isLivestream == true) RtVideoLiveType.LIVE else RtVideoLiveType.NONE
}

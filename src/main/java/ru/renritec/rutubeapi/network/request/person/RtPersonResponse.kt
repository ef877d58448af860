/*
 * Holds a person profile that Gson decodes from JSON and turns into a feed item. Each field is
 * nullable and defaults to null, so absent keys stay null. The conversion copies only part of the
 * profile: videos count, subscribe flag, picture and biography are dropped.
 */
package ru.renritec.rutubeapi.network.request.person

import com.google.gson.annotations.SerializedName
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.feed.RtAppearance
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtType

/**
 * Only picture is a var, so it can be reassigned after parsing; every other field keeps what Gson
 * set.
 */
data class RtPersonResponse(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("type")
    val type: RtType? = null,
    @SerializedName("videos_count")
    val videosCount: Int? = null,
    @SerializedName("subscribers_count")
    val subscribersCount: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("can_subscribe")
    val canSubscribe: Boolean? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("picture")
    var picture: String? = null,
    @SerializedName("appearance")
    val appearance: RtPersonAppearance? = null,
    @SerializedName("related_showcase")
    val relatedShowcase: String? = null,
    @SerializedName("related_showcase_id")
    val relatedShowcaseId: Long? = null,
    @SerializedName("biography")
    val biography: String? = null
): BaseJsonResponse() {
    /**
     * Field names shift in the mapping: content becomes description, description becomes content and
     * name becomes title, so swapping them alters what the feed shows.
     */
    fun toRtFeedResponse(): RtFeedResponse {
        // The id is narrowed from Long to Int with toInt, which keeps the low 32 bits, so
        // 4294967297 becomes 1. Subscribers count is widened to Long. An RtAppearance is built
        // even when appearance is null, and then both its images are null.
        return RtFeedResponse(
            id = this.id?.toInt(),
            relatedShowcase = this.relatedShowcase,
            relatedShowcaseId = this.relatedShowcaseId,
            description = this.content,
            title = this.name,
            content = this.description,
            subscribersCount = this.subscribersCount?.toLong(),
            appearance = RtAppearance(coverImage = this.appearance?.coverImage, avatarImage = this.appearance?.avatarImage),
            type = this.type
        )
    }
}

/*
 * Represents play info as a sealed result: either a failure with an id, a pepper value, an
 * access-denied flag and an optional HTTP error code, or a success with a track's metadata,
 * author, rating, category and display flags. Both variants are kotlinx.serialization classes that
 * map snake_case JSON keys onto properties. Nearly every success field is nullable with a default,
 * so a key missing from the payload decodes as null, or as false for the few non-null booleans,
 * instead of failing. Success also holds an additional data object and an origin type derived from
 * the raw origin string, and neither is ever encoded.
 */
package ru.renritec.player.playinfoprovider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.renritec.multiplatform.shared.video.entity.OriginType

/**
 * The base has no serializer of its own, so each variant is encoded and decoded through its own
 * generated serializer.
 */
sealed class PlayInfo {
    @Serializable
    data class Failed(
        @JvmField
        val id: String,
        @JvmField
        val pepper: String,
        @JvmField
        @SerialName("is_access_denied")
        val isAccessDenied: Boolean,
        @JvmField
        @SerialName("http_error_code")
        val httpErrorCode: Int? = null,
    ) : PlayInfo()

    /**
     * The explicit serial name equals the class's qualified name, which keeps it stable if the
     * class is moved or renamed; the nested classes do the same. Every parameter has a default, so
     * an empty JSON object still decodes. isChatHide and isLikesHide are var and can be changed
     * after decoding.
     */
    @Serializable
    @SerialName("ru.renritec.player.playinfoprovider.PlayInfo.Success")
    data class Success(
        val id: String? = null,
        @SerialName("product_id")
        val productId: Long? = null,
        @SerialName("track_id")
        val trackId: Int? = null,
        val episode: Long? = null,
        val season: Long? = null,
        val title: String? = null,
        @SerialName("author")
        val authorInfo: AuthorInfo? = null,
        @SerialName("pg_rating")
        val ratingInfo: RatingInfo? = null,
        @SerialName("feed_url")
        val feedUrl: String? = null,
        @SerialName("feed_name")
        val feedName: String? = null,
        @SerialName("feed_subscribers_count")
        val feedSubscribersCount: Long? = null,
        @SerialName("subscribers_count")
        val subscribersCount: Long? = null,
        @SerialName("feed_subscription_url")
        val feedSubscriptionUrl: String? = null,
        @SerialName("subscription_url")
        val subscriptionUrl: String? = null,
        @SerialName("origin_type")
        val remoteOriginType: String? = null,
        @SerialName("is_livestream")
        val isLivestream: Boolean? = null,
        @SerialName("is_audio")
        val isAudio: Boolean? = null,
        @SerialName("stream_type")
        val streamType: String? = null,
        @SerialName("is_official")
        val isOfficial: Boolean = false,
        @SerialName("action_reason")
        val actionReason: ActionReason? = null,
        @SerialName("description_editors")
        val descriptionEditors: String? = null,
        val description: String? = null,
        @SerialName("short_description")
        val descriptionShort: String? = null,
        val hits: Long? = null,
        @SerialName("publication_ts")
        val publicationTs: String? = null,
        @SerialName("comments_count")
        val commentsCount: Int? = null,
        val category: PlayTrackInfoCategory? = null,
        @SerialName("club_params")
        val clubParams: String? = null,
        @SerialName("tv_show_id")
        val tvShowId: Int? = null,
        @SerialName("is_paid")
        val isPaid: Boolean? = null,
        @SerialName("video_url")
        val videoUrl: String? = null,
        @SerialName("thumbnail_url")
        val thumbnailUrl: String? = null,
        @SerialName("is_adult")
        val isAdult: Boolean? = null,
        val duration: Int? = null,
        @SerialName("created_ts")
        val createdTs: String? = null,
        @SerialName("hide_chat")
        var isChatHide: Boolean? = null,
        @SerialName("hide_likes")
        var isLikesHide: Boolean? = null,
        /** Скрыты ли дизлайки у трека */
        @SerialName("hide_dislikes")
        val isDislikesHide: Boolean? = null,
        @SerialName("hide_comments")
        val isCommentsHide: Boolean? = null,
        @SerialName("future_publication")
        val futurePublication: String? = null,
        val properties: Properties? = null,
        @Transient
        val additionalData: PlayInfoAdditionalData = PlayInfoAdditionalData(),
    ) : PlayInfo() {

        // Computed once at construction from remoteOriginType and skipped by serialization.
        // Because it sits outside the primary constructor, it is left out of equals and hashCode,
        // and copy recomputes it from the copied raw value.
        @Transient
        val originType: OriginType = OriginType.fromRemoteOriginType(remoteOriginType)

        @Serializable
        @SerialName("ru.renritec.player.playinfoprovider.PlayInfo.Success.Properties")
        data class Properties(
            @SerialName("is_donate_allowed")
            val isDonateAllowed: Boolean? = null
        )

        @Serializable
        @SerialName("ru.renritec.player.playinfoprovider.PlayInfo.Success.ActionReason")
        data class ActionReason(
            val id: Long? = null,
            val name: String? = null
        )

        // isAllowedOffline falls back to false when its key is absent, so a missing key and an
        // explicit false look the same.
        @Serializable
        @SerialName("ru.renritec.player.playinfoprovider.PlayInfo.Success.AuthorInfo")
        data class AuthorInfo(
            val id: Int? = null,
            val name: String? = null,
            @SerialName("site_url")
            val siteUrl: String? = null,
            @SerialName("is_allowed_offline")
            val isAllowedOffline: Boolean = false,
            @SerialName("avatar_url")
            val avatarUrl: String? = null
        )

        @Serializable
        @SerialName("ru.renritec.player.playinfoprovider.PlayInfo.Success.PlayTrackInfoCategory")
        data class PlayTrackInfoCategory(
            val id: Int? = null,
            val name: String? = null
        )

        @Serializable
        @SerialName("ru.renritec.player.playinfoprovider.PlayInfo.Success.RatingInfo")
        data class RatingInfo(
            val age: Int? = null,
            val logo: String? = null
        )
    }
}

package ru.renritec.rutubeapi.network.request.pinnedchannelvideo

import com.google.gson.annotations.SerializedName

/**
 * Response object for pinned channel video
 */
data class PinnedChannelVideo(
    @SerializedName("action_reason")
    val actionReason: PinnedChannelActionReason? = null,
    @SerializedName("author")
    val author: PinnedChannelAuthor? = null,
    @SerializedName("category")
    val category: PinnedChannelCategory? = null,
    @SerializedName("created_ts")
    val createdTs: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("embed_url")
    val embedUrl: String? = null,
    @SerializedName("feed_name")
    val feedName: String? = null,
    @SerializedName("feed_url")
    val feedUrl: String? = null,
    @SerializedName("has_high_quality")
    val hasHighQuality: Boolean? = null,
    @SerializedName("hits")
    val hits: Long? = null,
    @SerializedName("html")
    val html: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("is_adult")
    val isAdult: Boolean? = null,
    @SerializedName("is_audio")
    val isAudio: Boolean? = null,
    @SerializedName("is_classic")
    val isClassic: Boolean? = null,
    @SerializedName("is_club")
    val isClub: Boolean? = null,
    @SerializedName("is_deleted")
    val isDeleted: Boolean? = null,
    @SerializedName("is_hidden")
    val isHidden: Boolean? = null,
    @SerializedName("is_licensed")
    val isLicensed: Boolean? = null,
    @SerializedName("is_livestream")
    val isLivestream: Boolean? = null,
    @SerializedName("is_official")
    val isOfficial: Boolean? = null,
    @SerializedName("is_original_content")
    val isOriginalContent: Boolean? = null,
    @SerializedName("is_original_sticker_2x2")
    val isOriginalSticker2x2: Boolean? = null,
    @SerializedName("is_paid")
    val isPaid: Boolean? = null,
    @SerializedName("kind_sign_for_user")
    val kindSignForUser: Boolean? = null,
    @SerializedName("last_update_ts")
    val lastUpdateTs: String? = null,
    @SerializedName("origin_type")
    val originType: String? = null,
    @SerializedName("pg_rating")
    val pgRating: PinnedChannelPgRating? = null,
    @SerializedName("picture_url")
    val pictureUrl: String? = null,
    @SerializedName("preview_url")
    val previewUrl: String? = null,
    @SerializedName("publication_ts")
    val publicationTs: String? = null,
    @SerializedName("source_url")
    val sourceUrl: String? = null,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("track_id")
    val trackId: Int? = null,
    @SerializedName("video_url")
    val videoUrl: String? = null,
    @SerializedName("common_subscription_product_codes")
    val subscriptionProductCodes: List<String>? = null,
)

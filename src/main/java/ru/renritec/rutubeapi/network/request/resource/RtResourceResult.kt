/*
 * One feed or list item that both Gson and kotlinx.serialization can read, which is why most
 * fields carry SerializedName and SerialName with the same key. Nearly every field is nullable;
 * innerProduct and purchaseState have non-null defaults, and hits and schedule are mutable. The
 * derived getters each walk their own fixed chain of fallback fields and take the first non-null
 * value. Nullable flags collapse to false. The URL helpers turn relative paths into absolute ones
 * against a base URL the caller supplies.
 */
package ru.renritec.rutubeapi.network.request.resource

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.rutubeapi.network.request.feed.RTCountry
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtGenre
import ru.renritec.rutubeapi.network.request.market.RtMarketPackOfferResponse
import ru.renritec.rutubeapi.network.request.market.RtMarketPurchaseState
import ru.renritec.rutubeapi.network.request.mediaproduct.RtProductImage
import ru.renritec.rutubeapi.network.request.schedule.ScheduleItem
import ru.renritec.rutubeapi.network.request.video.RtActionReason
import ru.renritec.rutubeapi.network.utils.formatHtml

/**
 * One item of a feed or resource list: a video, channel, show, playlist or promo. A video card can
 * hold its video in [video] (shows) or [metaOuter] (pinned video); the suitable* values read those
 * first.
 */
@Serializable
data class RtResourceResult(
    @SerializedName("id") val id: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("author") val author: RtResourceAuthor? = null,
    @SerializedName("video_author") @SerialName("video_author") val videoAuthor: RtResourceAuthor? = null,
    @SerializedName("created") val created: String? = null,
    @SerializedName("created_ts") @SerialName("created_ts") val createdTs: String? = null,
    @SerializedName("publication_ts") @SerialName("publication_ts") val publicationTs: String? = null,
    @SerializedName("date_published") @SerialName("date_published") val datePublished: String? = null,
    @SerializedName("last_modified_ts") @SerialName("last_modified_ts") val lastModifiedTs: String? = null,
    @SerializedName("pepper") val pepper: String? = null,
    @SerializedName("is_livestream") @SerialName("is_livestream") val isLivestream: Boolean? = null,
    @SerializedName("is_live") @SerialName("is_live") val isLive: Boolean? = null,
    @SerializedName("duration") val duration: Int? = null,
    @SerializedName("video_duration") @SerialName("video_duration") val videoDuration: Int? = null,
    @SerializedName("thumbnail_url") @SerialName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("video_thumbnail_url") @SerialName("video_thumbnail_url")
    val videoThumbnailUrl: String? = null,
    @SerializedName("picture") val picture: String? = null,
    @SerializedName("picture_light") @SerialName("picture_light") val pictureLight: String? = null,
    @SerializedName("picture_dark") @SerialName("picture_dark") val pictureDark: String? = null,
    @SerializedName("catalog_picture") @SerialName("catalog_picture") val catalogPicture: String? = null,
    @SerializedName("video_picture") @SerialName("video_picture") val videoPicture: String? = null,
    @SerializedName("resource_icon") @SerialName("resource_icon") val resourceIcon: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("hits") var hits: Long? = null,
    @SerializedName("total_views") @SerialName("total_views") val totalViews: Long? = null,
    @SerializedName("pg_rating") @SerialName("pg_rating") val pgRating: RtAgeRatingResponse? = null,
    @SerializedName("is_official") @SerialName("is_official") val isOfficial: Boolean? = null,
    @SerializedName("is_adult") @SerialName("is_adult") val isAdult: Boolean? = null,
    @SerializedName("is_audio") @SerialName("is_audio") val isAudio: Boolean? = null,
    @SerializedName("is_club") @SerialName("is_club") val isClub: Boolean? = null,
    @SerializedName("is_classic") @SerialName("is_classic") val isClassic: Boolean? = null,
    @SerializedName("is_hidden") @SerialName("is_hidden") val isHidden: Boolean? = null,
    @SerializedName("is_paid") @SerialName("is_paid") val isPaid: Boolean? = null,
    @SerializedName("kind_sign_for_user") @SerialName("kind_sign_for_user") val kindSignForUser: Boolean? = null,
    @SerializedName("action_reason") @SerialName("action_reason") val actionReason: RtActionReason? = null,
    @SerializedName("site_url") @SerialName("site_url") val siteUrl: String? = null,
    @SerializedName("absolute_url") @SerialName("absolute_url") val absoluteUrl: String? = null,
    @SerializedName("target") val target: String? = null,
    @SerializedName("view_url") @SerialName("view_url") val viewUrl: String? = null,
    @SerializedName("video_url") @SerialName("video_url") val videoUrl: String? = null,
    @SerializedName("embed_url") @SerialName("embed_url") val embedUrl: String? = null,
    @SerializedName("feed_url") @SerialName("feed_url") val feedUrl: String? = null,
    @SerializedName("feed_name") @SerialName("feed_name") val feedName: String? = null,
    @SerializedName("subscribe_url") @SerialName("subscribe_url") val subscribeUrl: String? = null,
    @SerializedName("can_subscribe") @SerialName("can_subscribe") val canSubscribe: Boolean? = null,
    @SerializedName("subscription_url") @SerialName("subscription_url") val subscriptionUrl: String? = null,
    @SerializedName("subscribers_count") @SerialName("subscribers_count") val subscribersCount: Long? = null,
    @SerializedName("feed_subscribers_count") @SerialName("feed_subscribers_count")
    val feedSubscribersCount: Long? = null,
    @SerializedName("video_id") @SerialName("video_id") val videoId: String? = null,
    @SerializedName("video_title") @SerialName("video_title") val videoTitle: String? = null,
    @SerializedName("video_count") @SerialName("video_count") val videoCount: Int? = null,
    @SerializedName("videos_count") @SerialName("videos_count") val videosCount: Long? = null,
    @SerializedName("area_name") @SerialName("area_name") val areaName: String? = null,
    @SerializedName("origin_type") @SerialName("origin_type") val originType: String? = null,
    @SerializedName("stream_type") @SerialName("stream_type") val streamType: String? = null,
    @SerializedName("track_id") @SerialName("track_id") val trackId: Int? = null,
    @SerializedName("product_id") @SerialName("product_id") val productId: Int? = null,
    @SerializedName("inner_product") @SerialName("inner_product") val innerProduct: Int = 0,
    @SerializedName("common_subscription_product_codes") @SerialName("common_subscription_product_codes")
    val subscriptionProductCodes: List<String>? = null,
    @SerializedName("payment_method") @SerialName("payment_method") val paymentMethod: String? = null,
    @SerializedName("purchase_ttl") @SerialName("purchase_ttl") val purchaseTtl: Long? = null,
    @SerializedName("watch_ttl") @SerialName("watch_ttl") val watchTtl: Long? = null,
    @SerializedName("purchase_state") @SerialName("purchase_state")
    val purchaseState: RtMarketPurchaseState = RtMarketPurchaseState(),
    @SerializedName("pack_offer") @SerialName("pack_offer") val packOffer: RtMarketPackOfferResponse? = null,
    @SerializedName("tv_banner_video_id") @SerialName("tv_banner_video_id") val tvBannerVideoId: String? = null,
    @SerializedName("bgcolor") val bgcolor: String? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("images") val images: List<RtProductImage>? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("poster_url") @SerialName("poster_url") val posterUrl: String? = null,
    @SerializedName("age") val age: String? = null,
    @SerializedName("genres") val genres: List<RtGenre>? = null,
    @SerializedName("countries") val countries: List<RTCountry>? = null,
    @SerializedName("year_start") @SerialName("year_start") val yearStart: String? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("movie_genres") @SerialName("movie_genres") val movieGenres: List<RtGenre>? = null,
    @SerializedName("extra_params") @SerialName("extra_params") val extraParams: RtFeedExtraParams? = null,
    @SerializedName("schedule") var schedule: List<ScheduleItem>? = null,
    @SerializedName("video") val video: RtResourceResult? = null,
    @SerializedName("object") val `object`: RtResourceResult? = null,
    @SerializedName("meta_outer") @SerialName("meta_outer") val metaOuter: RtResourceResult? = null,
    @SerializedName("content") val content: String? = null,
) : java.io.Serializable {

    // Order is pinned video's videoId, nested video's id, own videoId, then own id. So a card with
    // no video fields returns its own id. Example: metaOuter null, video id "a", videoId "b" gives
    // "a".
    val suitableVideoId: String?
        get() = metaOuter?.videoId ?: video?.id ?: videoId ?: id

    // Has no fallback to url: it is null when none of the three video_url values exist.
    val suitableVideoUrl: String?
        get() = metaOuter?.videoUrl ?: video?.videoUrl ?: videoUrl

    // Recurses through the nested video's own chain. metaOuter contributes only its datePublished,
    // and the own fields are tried as publicationTs, then createdTs, then datePublished.
    val suitablePublicationTs: String?
        get() = metaOuter?.datePublished ?: video?.suitablePublicationTs ?: publicationTs ?: createdTs ?: datePublished

    // The nested video wins over the own value; metaOuter is not consulted here, unlike in
    // suitableVideoId.
    val suitableOriginType: String?
        get() = video?.originType ?: originType

    // Same order as suitableOriginType: nested video first, then the own field.
    val suitableStreamType: String?
        get() = video?.streamType ?: streamType

    // Switches to videoAuthor only when author itself is null, not when its id is null. An author
    // with a null id gives null.
    val authorId: Int?
        get() = (author ?: videoAuthor)?.id

    // Same rule as authorId: a present author with a null name gives null without trying
    // videoAuthor.
    val authorName: String?
        get() = (author ?: videoAuthor)?.name

    // Tries name before title; resourseTitle uses the reverse order and adds videoTitle.
    val resourceName: String?
        get() = name ?: title

    // Example: title null and name "X" gives "X"; all three null gives null.
    val resourseTitle: String?
        get() = title ?: name ?: videoTitle

    /** Views of the card, 0 when the answer has none. */
    val hitsNotNull: Long
        get() = hits ?: totalViews ?: 0L

    // isLivestream wins whenever it is non-null, even when false; isLive is used only if
    // isLivestream is null. Example: isLivestream=false with isLive=true gives false.
    val isLivestreamNotNull: Boolean
        get() = (isLivestream ?: isLive) == true

    // Null counts as false here and in the three flags below.
    val isOfficialNotNull: Boolean
        get() = isOfficial == true

    val isAdultNotNull: Boolean
        get() = isAdult == true

    val isAudioNotNull: Boolean
        get() = isAudio == true

    val isPaidContent: Boolean
        get() = isPaid == true

    // Same value as resourseAge; both delegate to getPgRatingText.
    val pgRatingLabelText: String?
        get() = getPgRatingText()

    val resourseAge: String?
        get() = getPgRatingText()

    // Parses the HTML to plain text and trims it; a null title stays null.
    val formattedTitle: String?
        get() = title.formatHtml()

    val formattedName: String?
        get() = name.formatHtml()

    // Line breaks become <br> before parsing, since HTML parsing would otherwise collapse them
    // into spaces.
    val formattedDescription: String?
        get() = description?.replace("\n", "<br>").formatHtml()

    // An age of 18 renders as "18+"; a null rating or a null age gives null.
    fun getPgRatingText(): String? = pgRating?.age?.let { "$it+" }

    // Never null: uses the own id, else suitableVideoId, else an empty string.
    fun uniqueId(): String = id ?: suitableVideoId.orEmpty()

    // Prefers absoluteUrl over url; the result is null only when both are absent.
    fun getAbsoluteUrl(baseUrl: String): String? = (absoluteUrl ?: url)?.let { toAbsolute(it, baseUrl) }

    // Prefers feedUrl over url, then resolves the same way as getAbsoluteUrl.
    fun getFeedUrl(baseUrl: String): String? = (feedUrl ?: url)?.let { toAbsolute(it, baseUrl) }

    // Any value starting with http, so https too, is returned unchanged. Otherwise exactly one
    // slash joins the two: base "b/" and "/v/1" give "b/v/1".
    private fun toAbsolute(url: String, baseUrl: String): String =
        if (url.startsWith("http")) url else baseUrl.trimEnd('/') + "/" + url.trimStart('/')

    companion object {
        /** An item with no data, for cells that show only what their feed source gives. */
        fun createDefault() = RtResourceResult()
    }
}

package ru.renritec.player.playoptionsprovider

import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

/**
 * The interface is serialized through PlayOptionsSerializer, not the built-in sealed-class
 * polymorphism, so a new subtype needs matching handling there.
 */
@Serializable(with = PlayOptionsSerializer::class)
sealed interface PlayOptions : Parcelable {
    /**
     * Nothing here has a default, so under default Json settings every key, even a nullable one,
     * must be present or decoding fails. Parcelize writes every constructor property, so nested
     * types must be Parcelable.
     */
    @Serializable
    @Parcelize
    data class Video(
        @JvmField val id: Int,
        @JvmField val author: Author,
        @JvmField val moderationRestriction: Boolean,
        @JvmField val shareUrl: String?,
        @JvmField val embedCode: String?,
        @JvmField val name: String?,
        @JvmField val url: LiveStreams,
        @JvmField val shortUrl: String?,
        @JvmField val channelUrl: String?,
        @JvmField val shortVideoUrl: String?,
        @JvmField val balancer: VideoBalancer,
        @JvmField val captions: List<Caption>,
        @JvmField val tv: Tv?,
        @JvmField val live: Boolean?,
        @JvmField val logoLeftOffset: Long?,
        @JvmField val logoRightOffset: Long?,
        @JvmField val logoCode: String?,
        @JvmField val logoSetting: String?,
        @JvmField val eula: String?,
        @JvmField val startVodFrom: Long?,
        @JvmField val backgroundUrl: String?,
        @JvmField val tags: List<Tag>?,
        @JvmField val videoStats: List<VideoStat>,
        @JvmField val statsApi: List<VideoStatApi>?,
        @JvmField val category: Category?,
        @JvmField val previewUrl: String?,
        @JvmField val subscribeId: String?,
        @JvmField val age18: Int?,
        @JvmField val advertItems: List<AdvertItemImpl>?,
    ) : PlayOptions {

        /**
         * Every field defaults to null, so absent keys decode. Payload keys method_str and ev_type
         * map to method and eventType.
         */
        @Serializable
        @Parcelize
        data class VideoStatApi(
            @JvmField val name: String? = null,
            @JvmField val start: Float? = null,
            @JvmField val count: Int? = null,
            @JvmField val delay: Float? = null,
            @JvmField @SerialName("method_str") val method: String? = null,
            @JvmField @SerialName("ev_type") val eventType: String? = null,
        ) : Parcelable
    }
}

/*
 * Defines the closed set of list-card kinds whose analytics payload is built by
 * kotlinx.serialization, each renamed to snake_case keys. Every kind carries its position in the
 * list under the shared key content_in_list_position, plus one or two identifiers for that card
 * kind.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.renritec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.analytics.core.ContentType
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsCardEntity

@Serializable
sealed interface RenritecAnalyticsCardEntity : AnalyticsCardEntity {

    /**
     * Channel and TvChannel have the same fields and keys, so their encoded bodies differ only by
     * the discriminator.
     */
    @Serializable
    data class Channel(
        @SerialName("content_in_list_position")
        val position: Int,
        @SerialName("channel_id")
        val channelId: String,
    ) : RenritecAnalyticsCardEntity

    @Serializable
    data class Category(
        @SerialName("content_in_list_position")
        val position: Int,
        @SerialName("content_category_id")
        val categoryId: String,
        @SerialName("content_subcategory_id")
        val subCategoryId: String?,
    ) : RenritecAnalyticsCardEntity

    @Serializable
    data class MyPlaylist(
        @SerialName("content_in_list_position")
        val position: Int,
        @SerialName("content_playlist_id")
        val contentPlaylistId: String,
    ) : RenritecAnalyticsCardEntity

    /**
     * A null contentType is allowed here and in ContentYappy, unlike TvBanner.
     */
    @Serializable
    data class Content(
        @SerialName("content_in_list_position")
        val position: Int,
        @SerialName("content_id")
        val contentId: String,
        @SerialName("content_type")
        val contentType: ContentType?,
    ) : RenritecAnalyticsCardEntity

    /**
     * Its id goes under content_playlist_id, the key MyPlaylist also uses.
     */
    @Serializable
    data class ContentYappy(
        @SerialName("content_in_list_position")
        val position: Int,
        @SerialName("content_playlist_id")
        val contentPlaylistId: String,
        @SerialName("content_type")
        val contentType: ContentType?,
    ) : RenritecAnalyticsCardEntity

    @Serializable
    data class TvChannel(
        @SerialName("content_in_list_position")
        val position: Int,
        @SerialName("channel_id")
        val channelId: String,
    ) : RenritecAnalyticsCardEntity

    /**
     * The show id is written under channel_id, the same key Channel and TvChannel use.
     */
    @Serializable
    data class TvShow(
        @SerialName("content_in_list_position")
        val position: Int,
        @SerialName("channel_id")
        val tvShowId: String,
    ) : RenritecAnalyticsCardEntity

    /**
     * Here contentType is a required plain String rather than the nullable ContentType enum.
     */
    @Serializable
    data class TvBanner(
        @SerialName("content_in_list_position")
        val position: Int,
        @SerialName("content_id")
        val contentId: String,
        @SerialName("content_type")
        val contentType: String,
    ) : RenritecAnalyticsCardEntity

}

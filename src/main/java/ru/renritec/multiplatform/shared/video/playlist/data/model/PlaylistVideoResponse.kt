/*
 * Describes one playlist entry as decoded from JSON by kotlinx.serialization, with snake_case keys
 * mapped to properties through SerialName. Every top-level property is nullable and defaults to
 * null, so absent keys decode to null. An entry may wrap another entry under "video" or "object",
 * and isEmptyItem looks one level into that nesting for an id.
 */
package ru.renritec.multiplatform.shared.video.playlist.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type is recursive, so nested entries can go deeper, but only the first nested level is read
 * by isEmptyItem.
 */
@Serializable
data class PlaylistVideoResponse(
    val id: String? = null,
    val title: String? = null,
    val author: Author? = null,
    @SerialName("feed_name")
    val feedName: String? = null,
    @SerialName("feed_url")
    val feedUrl: String? = null,
    @SerialName("created_ts")
    val createdTs: String? = null,
    @SerialName("publication_ts")
    val publicationTs: String? = null,
    val description: String? = null,
    val duration: Int? = null,
    val hits: Long? = null,
    val views: Long? = null,
    @SerialName("is_adult")
    val isAdult: Boolean? = null,
    @SerialName("is_hidden")
    val isHidden: Boolean? = null,
    @SerialName("is_livestream")
    val isLivestream: Boolean? = null,
    @SerialName("is_official")
    val isOfficial: Boolean? = null,
    @SerialName("origin_type")
    val originType: String? = null,
    @SerialName("stream_type")
    val streamType: String? = null,
    @SerialName("is_audio")
    val isAudio: Boolean? = null,
    @SerialName("thumbnail_url")
    val thumbnailUrl: String? = null,
    val picture: String? = null,
    @SerialName("video_url")
    val videoUrl: String? = null,
    @SerialName("subscription_url")
    val subscriptionUrl: String? = null,
    @SerialName("subscribers_count")
    val subscribersCount: Long? = null,
    @SerialName("pg_rating")
    val ageRating: AgeRating? = null,
    val pepper: String? = null,
    @SerialName("video")
    val videoPlaylistVideoResponse: PlaylistVideoResponse? = null,
    @SerialName("object")
    val objectPlaylistVideoResponse: PlaylistVideoResponse? = null
) {
    @Serializable
    data class AgeRating(
        val age: Int? = null
    )

    // Author properties have no defaults, so with the default Json configuration each key must be
    // present, though its value may be null.
    @Serializable
    data class Author(
        val id: Int?,
        val name: String?,
        @SerialName("site_url")
        val siteUrl: String?,
        @SerialName("avatar_url")
        val avatarUrl: String?
    )

    /** An item is empty when neither it nor its nested video or object carries an id. */
    fun isEmptyItem(): Boolean {
        /**
         * The own id wins, then the video's, then the object's; e.g. own id null, video id "v1",
         * object id "o1" gives "v1", so the item is not empty.
         */
        val localId = id ?: videoPlaylistVideoResponse?.id ?: objectPlaylistVideoResponse?.id
        return localId == null
    }
}

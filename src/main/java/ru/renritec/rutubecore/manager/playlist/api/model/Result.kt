/*
 * Holds one item decoded from JSON with kotlinx.serialization, with nested ActionReason, Author,
 * Category and PgRating objects alongside plain text, number and flag fields; the generated
 * serializer reads and writes the whole object at once.
 */
package ru.renritec.rutubecore.manager.playlist.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName gives the snake_case JSON key for a property, and unannotated properties use their
 * own names as keys. No property has a default, so every key must appear in the input; productId
 * and streamType accept null but cannot be left out.
 */
@Serializable
data class Result(
    @SerialName("action_reason")
    val actionReason: ActionReason,
    val author: Author,
    val category: Category,
    @SerialName("created_ts")
    val createdTs: String,
    val description: String,
    val duration: Int,
    @SerialName("embed_url")
    val embedUrl: String,
    @SerialName("feed_name")
    val feedName: String,
    @SerialName("feed_url")
    val feedUrl: String,
    val hits: Int,
    val id: String,
    @SerialName("is_adult")
    val isAdult: Boolean,
    @SerialName("is_audio")
    val isAudio: Boolean,
    @SerialName("is_deleted")
    val isDeleted: Boolean,
    @SerialName("is_hidden")
    val isHidden: Boolean,
    @SerialName("is_livestream")
    val isLivestream: Boolean,
    @SerialName("is_locked")
    val isLocked: Boolean,
    @SerialName("is_official")
    val isOfficial: Boolean,
    @SerialName("is_original_content")
    val isOriginalContent: Boolean,
    @SerialName("is_paid")
    val isPaid: Boolean,
    @SerialName("kind_sign_for_user")
    val kindSignForUser: Boolean,
    @SerialName("origin_type")
    val originType: String,
    @SerialName("pg_rating")
    val pgRating: PgRating,
    @SerialName("product_id")
    val productId: String?,
    @SerialName("publication_ts")
    val publicationTs: String,
    @SerialName("stream_type")
    val streamType: String?,
    @SerialName("thumbnail_url")
    val thumbnailUrl: String,
    val title: String,
    @SerialName("video_url")
    val videoUrl: String
)

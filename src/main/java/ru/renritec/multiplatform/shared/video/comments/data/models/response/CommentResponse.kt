/*
 * Maps a comment JSON object onto Kotlin types through kotlinx.serialization, with the author in a
 * nested User and an optional BroUser, and snake_case keys bound by @SerialName.
 */
package ru.renritec.multiplatform.shared.video.comments.data.models.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with a null default may be missing from the JSON. Every other property is required,
 * so a payload without one, such as likes_number, fails to decode.
 */
@Serializable
data class CommentResponse(
    val id: String,
    val text: String,
    @SerialName("created_ts") val createdTs: String,
    @SerialName("created_ts_real") val createdTsReal: Int? = null,
    @SerialName("updated_ts_real") val updatedTsReal: Int? = null,
    @SerialName("edited_ts_real") val editedTsReal: Int? = null,
    @SerialName("parent_id") val parentId: String? = null,
    @SerialName("bro_id") val broId: String? = null,
    val user: User,
    @SerialName("bro_user") val broUser: BroUser? = null,
    @SerialName("replies_number") val repliesNumber: Long,
    @SerialName("likes_number") val likesNumber: Long,
    @SerialName("dislikes_number") val dislikesNumber: Long,
    @SerialName("author_replied") val authorReplied: Boolean,
    @SerialName("current_user_liked") val currentUserLiked: Boolean,
    @SerialName("current_user_disliked") val currentUserDisliked: Boolean,
) {
    /**
     * All five fields are required and non-nullable, so a null or absent avatar_url fails
     * decoding.
     */
    @Serializable
    data class User(
        val id: Long,
        val name: String,
        @SerialName("site_url") val siteUrl: String,
        @SerialName("avatar_url") val avatarUrl: String,
        @SerialName("is_official") val isOfficial: Boolean
    )
    
    /**
     * Decoded only when bro_user holds an object. An absent or null key leaves broUser null.
     */
    @Serializable
    data class BroUser(
        val id: Long,
        val name: String
    )
}

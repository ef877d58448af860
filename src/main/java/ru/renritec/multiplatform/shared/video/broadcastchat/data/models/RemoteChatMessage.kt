/*
 * Describes a chat message as kotlinx.serialization decodes it: an outer envelope with a type
 * string and two creation timestamps wraps a payload, which nests the author User and an optional
 * BroUser. SerialName annotations map the snake_case JSON keys onto the Kotlin properties.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without a default are required, so JSON missing any of them fails to decode.
 */
@Serializable
data class RemoteChatMessage(
    val type: String,
    @SerialName("created_ts")
    val createdTimestampGMT: String,
    @SerialName("created_ts_real")
    val createdTimestampUTC: Long,
    val payload: MessagePayload,
) {
    /**
     * Only bro_id, bro_user and parent_id may be absent, decoding to null; edited_ts_real must be
     * present but may hold null.
     */
    @Serializable
    data class MessagePayload(
        val id: String,
        val user: User,
        val text: String,
        @SerialName("created_ts")
        val createdTimestampGMT: String,
        @SerialName("created_ts_real")
        val createdTimestampUTC: Long,
        @SerialName("edited_ts_real")
        val editedTimestampUTC: Long?,
        @SerialName("updated_ts_real")
        val updatedTimestampUTC: Long,
        @SerialName("bro_id")
        val broId: String? = null,
        @SerialName("bro_user")
        val broUser: BroUser? = null,
        @SerialName("parent_id")
        val parentId: String? = null,
        @SerialName("replies_number")
        val repliesNumber: Int,
        @SerialName("likes_number")
        val likesCount: Int,
        @SerialName("dislikes_number")
        val dislikesCount: Int,
        @SerialName("author_replied")
        val isAuthorReplied: Boolean,
        @SerialName("current_user_liked")
        val isCurrentUserLiked: Boolean,
        @SerialName("current_user_disliked")
        val isCurrentUserDisliked: Boolean
    )

    /**
     * avatar_url is the only key here that accepts null.
     */
    @Serializable
    data class User(
        val id: String,
        val name: String,
        @SerialName("site_url")
        val siteUrl: String,
        @SerialName("avatar_url")
        val avatarUrl: String?,
        @SerialName("is_official")
        val isOfficial: Boolean
    )

    /**
     * Holds only an id and a name, unlike User.
     */
    @Serializable
    data class BroUser(
        val id: String,
        val name: String,
    )
}

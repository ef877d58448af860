/*
 * One chat message as shown: its text, author, official mark and timestamps. userAvatarUrl and
 * editedTimestamp may be null.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation.models

data class BroadcastChatMessage(
    val id: String,
    val text: String,
    val userName: String,
    val userAvatarUrl: String?,
    val isOfficial: Boolean,
    val editedTimestamp: Long?,
    val createdTimestamp: Long,
    val updatedTimestamp: Long,
)

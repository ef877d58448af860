/*
 * Holds the broadcast chat's limits and polling intervals, read with kotlinx.serialization. Three
 * fields use differently named keys, and any missing key takes its default.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BroadcastChatConfig(
    @SerialName("messageLimit")
    val messagesLimit: Int = 25,

    val chatRefreshRateMs: Long = 5000,

    val audienceRefreshRateMs: Long = 15000,

    @SerialName("characterLimitChat")
    val maxSendingMessageLength: Int = 200,

    @SerialName("sendInterval")
    val intervalBetweenSendingMessagesMs: Long = 4000,
)

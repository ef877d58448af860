/*
 * Outcomes of sending a chat message. Failed may carry no exception, and UserBlocked carries no
 * payload.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.data.models

sealed interface RemoteSendMessageResult {
    data class Success(val messagePayload: RemoteChatMessage.MessagePayload) : RemoteSendMessageResult

    data class Failed(val exception: Throwable?) : RemoteSendMessageResult

    object UserBlocked : RemoteSendMessageResult
}

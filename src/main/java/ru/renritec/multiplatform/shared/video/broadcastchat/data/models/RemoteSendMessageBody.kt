/*
 * Serializes outgoing chat text as a JSON object with a single "text" key.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteSendMessageBody(
    @SerialName("text")
    val messageText: String,
)

/*
 * Deserializes the current online viewer count from the JSON key "views_online" into a Long.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteAudienceInfo(
    @SerialName("views_online")
    val onlineCount: Long,
)

/*
 * Serializable JSON body for posting a user's reaction, holding the target videoId and reaction
 * string.
 */
package ru.renritec.multiplatform.shared.video.reactions.datasourse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetUserReactionRequestBody(
    @SerialName("videoId")
    val videoId: String,
    @SerialName("reaction")
    val reaction: String
)

/*
 * Decoded reply holding a video's positive reaction count, which may arrive as null.
 */
package ru.renritec.multiplatform.shared.video.reactions.datasourse.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetReactionsCountResponse(
    @SerialName("positive")
    val positive: Int?,
)

/*
 * Serializable rating state whose JSON "value" field maps to the isSet flag.
 */
package ru.renritec.multiplatform.shared.video.top.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopRating(
    @SerialName("value") val isSet: Boolean,
)

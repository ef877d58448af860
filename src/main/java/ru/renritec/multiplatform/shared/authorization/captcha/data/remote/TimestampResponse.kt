/*
 * Serializable response body whose JSON field datetime is read into timestamp as a string.
 */
package ru.renritec.multiplatform.shared.authorization.captcha.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimestampResponse(
    @SerialName("datetime") val timestamp: String
)

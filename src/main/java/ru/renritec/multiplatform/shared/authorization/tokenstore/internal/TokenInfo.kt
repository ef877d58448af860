/*
 * Holds an access token, serialized under key "token", and an optional refresh token.
 */
package ru.renritec.multiplatform.shared.authorization.tokenstore.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TokenInfo(
    @SerialName("token") val accessToken: String,
    val refreshToken: String? = null,
)

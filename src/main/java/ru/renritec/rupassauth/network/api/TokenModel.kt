package ru.renritec.rupassauth.network.api

/**
 * The token pair that TokenFinderInterceptor reads from the jwt / refreshToken cookies.
 */
data class TokenModel(
    val token: String,
    val refreshToken: String?,
)

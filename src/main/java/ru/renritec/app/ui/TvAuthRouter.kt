package ru.renritec.app.ui

/**
 * Opens the sign-in screen and suspends until the user has signed in or left it.
 */
interface TvAuthRouter {
    suspend fun toAuthorization(sourceTitle: String?, sourceAnalyticsName: String?): AuthResult

    class AuthResult(val isAuthorized: Boolean)
}

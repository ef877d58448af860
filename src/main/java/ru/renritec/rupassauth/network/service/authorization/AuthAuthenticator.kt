package ru.renritec.rupassauth.network.service.authorization

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401 refreshes the token and repeats the request once with the new one.
 */
internal class AuthAuthenticator(
    private val authorizationProvider: AuthorizationProvider,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        authorizationProvider.refreshToken()
        val token = authorizationProvider.getToken() ?: return null
        return response.request.newBuilder()
            .header(AuthInterceptor.HEADER, "Bearer $token")
            .build()
    }
}

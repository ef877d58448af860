/*
 * Adds the bearer header per request, reading the token fresh each time so a refreshed token
 * applies to the next call.
 */
package ru.renritec.rupassauth.network.service.authorization

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the Bearer token, when there is one, to every RuPass request.
 */
internal class AuthInterceptor(
    private val authorizationProvider: AuthorizationProvider,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Without a token the request goes on unchanged, with no Authorization header.
        val token = authorizationProvider.getToken()
            ?: return chain.proceed(chain.request())
        return chain.proceed(
            chain.request().newBuilder().header(HEADER, "Bearer $token").build()
        )
    }

    companion object {
        /**
         * Shared with AuthAuthenticator so the retried request sets the same header.
         */
        const val HEADER = "Authorization"
    }
}

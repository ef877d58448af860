/*
 * Lets the app's token source act as a ktor auth provider. createKtorAuthProvider wraps an
 * AuthProvider in a KtorAuthProvider that applies only to requests whose auth config names the
 * given provider type and does not skip authorization. The config comes from function annotations,
 * or else from the request's own config. It then sets the Authorization header from the current
 * token and passes refreshes through.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.auth

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import ru.renritec.multiplatform.core.networkclient.plugins.auth.annotations.getAuthorizationConfigFromAnnotations
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.AuthConfig
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.AuthProviderType
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.getAuthorizationConfig
import ru.renritec.multiplatform.core.networkclient.plugins.auth.ktor.KtorAuthProvider

/**
 * Gives the session token and renews it.
 */
public interface AuthProvider {
    /**
     * On null, addRequestHeaders returns and leaves the request's headers as they are.
     */
    public suspend fun getToken(): String?

    /**
     * Returns true when a new token is available.
     */
    public suspend fun refreshToken(): Boolean
}

/**
 * Serves the requests whose auth config names [type] and does not skip authorization.
 */
internal fun AuthProvider.createKtorAuthProvider(type: AuthProviderType): KtorAuthProvider {
    // Captured here because inside the object expression, this refers to the KtorAuthProvider.
    val authProvider = this
    return object : KtorAuthProvider {
        override suspend fun addRequestHeaders(requestBuilder: HttpRequestBuilder) {
            val config = requestBuilder.authConfig() ?: return
            val token = authProvider.getToken() ?: return
            // Any earlier Authorization value is removed first, so the request ends with exactly
            // one such header.
            requestBuilder.headers.remove(HttpHeaders.Authorization)
            // For example, AuthType.BEARER with token abc gives "Bearer abc".
            requestBuilder.header(HttpHeaders.Authorization, "${config.authType.headerPrefix} $token")
        }

        override fun isApplicable(requestBuilder: HttpRequestBuilder): Boolean {
            val config = requestBuilder.authConfig() ?: return false
            return !config.skipAuthorization && config.authProviderType == type
        }

        override suspend fun refreshToken(): Boolean = authProvider.refreshToken()
    }
}

/**
 * Annotation config wins; the builder's own config is used only when annotations give none.
 */
private fun HttpRequestBuilder.authConfig(): AuthConfig? =
    getAuthorizationConfigFromAnnotations() ?: getAuthorizationConfig()

package ru.renritec.multiplatform.core.networkclient.plugins.auth.ktor

import io.ktor.client.request.HttpRequestBuilder

/**
 * Некоторый поставщик https-сессий, которые можно обновлять
 */
public interface KtorAuthProvider {

    public suspend fun addRequestHeaders(requestBuilder: HttpRequestBuilder)
    public fun isApplicable(requestBuilder: HttpRequestBuilder): Boolean
    /**
     * Returning false makes the plugin return the 401 response without retrying.
     */
    public suspend fun refreshToken(): Boolean
}

/*
 * Adds the same fixed query parameters to every outgoing request before passing it down the chain.
 */
package ru.renritec.rupassauth.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

internal class DefaultParametersInterceptor(
    private val defaultParameters: Map<String, String>,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val urlBuilder = originalRequest.url.newBuilder()
        // addQueryParameter appends, so a key already present in the URL ends up there twice.
        defaultParameters.forEach { (key, value) -> urlBuilder.addQueryParameter(key, value) }

        val request = originalRequest.newBuilder().url(urlBuilder.build()).build()

        return chain.proceed(request)
    }
}

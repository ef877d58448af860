/*
 * Sets the fixed User-Agent on every request, replacing any value set earlier in the chain.
 */
package ru.renritec.rupassauth.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor(
    private val userAgent: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}

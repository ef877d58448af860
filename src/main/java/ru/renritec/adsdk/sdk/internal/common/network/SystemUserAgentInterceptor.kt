/*
 * OkHttp interceptor that reads the http.agent system property on each request. It passes the
 * request on unchanged when that property is null or empty.
 */
package ru.renritec.adsdk.sdk.internal.common.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Ставит запросам User-Agent системы (http.agent), если он есть.
 */
internal object SystemUserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val userAgent = System.getProperty("http.agent")
        val request = if (userAgent.isNullOrEmpty()) {
            chain.request()
        } else {
            // header replaces any User-Agent already set on the request instead of adding a second
            // one.
            chain.request().newBuilder().header("User-Agent", userAgent).build()
        }
        return chain.proceed(request)
    }
}

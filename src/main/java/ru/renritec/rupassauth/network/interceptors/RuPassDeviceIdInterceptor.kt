/*
 * Rewrites each outgoing request with device-id headers, asking both providers again on every call
 * so changed ids apply to the next request.
 */
package ru.renritec.rupassauth.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the install id (and the AppMetrica id, when given) to every RuPass request.
 */
class RuPassDeviceIdInterceptor private constructor(
    private val installUUIDProvider: () -> String,
    private val appMetricIdProvider: RuPassAppMetricIdProvider?,
) : Interceptor {

    /**
     * Calls the lambda each time; the value is not cached.
     */
    fun provideInstallUUID(): String = installUUIDProvider()

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any x-device-Id already on the request rather than adding a second
        // one.
        val builder = chain.request().newBuilder().header("x-device-Id", provideInstallUUID())
        // Skipped when there is no provider or it returns null.
        appMetricIdProvider?.provideAppMetricId()?.let { builder.header("x-appmetrica-device-id", it) }
        return chain.proceed(builder.build())
    }

    companion object {
        /**
         * The only way to build one, since the constructor is private.
         */
        fun getInstance(
            installUUIDProvider: () -> String,
            appMetricIdProvider: RuPassAppMetricIdProvider?,
        ): RuPassDeviceIdInterceptor = RuPassDeviceIdInterceptor(installUUIDProvider, appMetricIdProvider)
    }
}

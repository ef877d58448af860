/*
 * Adds device identification headers to every outgoing OkHttp request. The install UUID from the
 * wrapped provider is always added. The AppMetrica device id is added only when that provider was
 * passed in. The class also serves as an install-UUID provider itself, by handing each call to the
 * same wrapped provider.
 */
package ru.renritec.rutubeapi.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import ru.renritec.rutubeapi.manager.prefs.AppMetricIdProvider
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider

class DeviceIdInterceptor(
    private val idProvider: IInstallUUIDProvider,
    private val appMetricIdProvider: AppMetricIdProvider?
) : Interceptor, IInstallUUIDProvider {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .addHeader("x-device-Id", idProvider.provideInstallUUID())
        if (appMetricIdProvider != null) {
            builder.addHeader("x-appmetrica-device-id", appMetricIdProvider.provideAppMetricId())
        }
        return chain.proceed(builder.build())
    }

    override fun provideInstallUUID(): String {
        return idProvider.provideInstallUUID()
    }
}

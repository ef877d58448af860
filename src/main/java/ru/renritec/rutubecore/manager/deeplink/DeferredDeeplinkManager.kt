package ru.renritec.rutubecore.manager.deeplink

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.DeferredDeeplinkListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.renritec.rutubecore.config.AppConfig

/**
 * The deeplink an install was made from, as AppMetrica tells it; "" when there is none or when
 * analytics is off in this build.
 */
class DeferredDeeplinkManager(private val appConfig: AppConfig) {

    suspend fun checkForDeferredDeeplink(): String {
        if (!appConfig.analyticsEnabled()) return ""
        return suspendCancellableCoroutine { continuation ->
            AppMetrica.requestDeferredDeeplink(object : DeferredDeeplinkListener {
                override fun onDeeplinkLoaded(deeplink: String) {
                    if (continuation.isActive) continuation.resume(deeplink)
                }

                override fun onError(error: DeferredDeeplinkListener.Error, referrer: String?) {
                    if (continuation.isActive) continuation.resume("")
                }
            })
        }
    }
}

/*
 * Sends events and errors to AppMetrica through its static API and fetches the AppMetrica device
 * id hash asynchronously. init activates the SDK with the given key, then asks for startup params;
 * the inner StartupParamsObserver receives the answer. A received answer goes through
 * onDeviceIdLoaded, which stores the id in appMetricaDeviceID and tells every registered
 * IChangeDeviceIdListener. The listener list and the stored id are the state shared between these
 * paths.
 */
package ru.renritec.analytics.old.core.platforms

import android.app.Application
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.StartupParamsCallback
import java.util.concurrent.TimeUnit
import ru.renritec.analytics.old.core.model.AnalyticsPlatformType

open class YandexAppMetricaPlatform : AnalyticsPlatform,
    IHaveDeviceId, IReportErrorPlatform {
    override val platformType: AnalyticsPlatformType = AnalyticsPlatformType.YandexAppMetrica

    /**
     * Plain list with no locking; onDeviceIdLoaded iterates a copy, so a listener may add or
     * remove listeners from inside its callback.
     */
    val deviceIdListeners = arrayListOf<IChangeDeviceIdListener>()

    /**
     * Null until startup params arrive, and reset to null when that request fails.
     */
    open var appMetricaDeviceID: String? = null

    /**
     * Must be set before init to take effect; when present it builds the whole config from the
     * key, so the default session timeout is not applied.
     */
    var customConfigProvider: ((String) -> AppMetricaConfig)? = null

    override fun init(key: String?, application: Application) {
        // A null key makes init do nothing: no activation and no device id request.
        key?.let {
            // With no provider set, the config gets a session timeout of 10 minutes, which is 600
            // seconds.
            val configuration = customConfigProvider?.invoke(key)
                ?: AppMetricaConfig.newConfigBuilder(key)
                    .withSessionTimeout(DEFAULT_SESSION_TIMEOUT_SEC)
                    .build()
            AppMetrica.activate(application.applicationContext, configuration)

            // Получаем device ID, для AppMetrica
            AppMetrica.requestStartupParams(
                application,
                StartupParamsObserver(application),
                listOf("appmetrica_device_id_hash")
            )
        }
    }

    override fun addDeviceIdListener(listener: IChangeDeviceIdListener) {
        deviceIdListeners.add(listener)
    }

    override fun removeDeviceIdListener(listener: IChangeDeviceIdListener) {
        deviceIdListeners.remove(listener)
    }

    override fun sendEvent(eventName: String, parameters: Map<String, String>?) {
        AppMetrica.reportEvent(eventName, parameters)
    }

    override fun reportError(name: String, message: String?, throwable: Throwable?) {
        // Name and message are joined into one text, e.g. name "Load" with a null message gives
        // "Load, null".
        AppMetrica.reportError("$name, ${message ?: "null"}", throwable)
    }

    inner class StartupParamsObserver constructor(val application: Application) :
        StartupParamsCallback {
        override fun onReceive(result: StartupParamsCallback.Result?) {
            // A null result still reaches listeners, as a null id.
            onDeviceIdLoaded(result?.deviceIdHash, application)
        }

        override fun onRequestError(
            reason: StartupParamsCallback.Reason,
            result: StartupParamsCallback.Result?
        ) {
            // The id is cleared here without notifying listeners, so they keep the last value they
            // were given.
            appMetricaDeviceID = null
        }
    }

    /**
     * The only place that sets a received id and notifies listeners; an override that skips super
     * loses both.
     */
    open fun onDeviceIdLoaded(id: String?, application: Application) {
        appMetricaDeviceID = id
        deviceIdListeners.toList().forEach { it.onDeviceIdChanged(this, appMetricaDeviceID) }
    }

    companion object {
        @JvmField
        val DEFAULT_SESSION_TIMEOUT_SEC = TimeUnit.MINUTES.toSeconds(10).toInt()
    }
}

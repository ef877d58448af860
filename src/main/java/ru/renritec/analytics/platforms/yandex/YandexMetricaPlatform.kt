/*
 * Sends analytics events to AppMetrica. initPlatform activates the SDK with the main key, the
 * session timeout and an optional preload tracker, asks for the device id hash and turns on
 * activity auto-tracking. Events go through a separate reporter built from the reporter key, which
 * defaults to the main key. A lifecycle observer registered at construction resumes and pauses
 * that reporter's session. uuid holds the device id hash, which arrives later through the startup
 * callback.
 */
package ru.renritec.analytics.platforms.yandex

import android.app.Activity
import android.app.Application
import android.os.Bundle

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.IReporter
import io.appmetrica.analytics.PreloadInfo
import io.appmetrica.analytics.StartupParamsCallback

import java.util.concurrent.TimeUnit

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.analytics.core.platforms.AnalyticsPlatform

class YandexMetricaPlatform(
    private val application: Application,
    private val yandexMetricsApiKey: String,
    private val reporterYandexMetricsApiKey: String = yandexMetricsApiKey,
    private val preloadTrackerId: String? = null,
    private val sessionTimeout: Int = DEFAULT_SESSION_TIMEOUT_SEC
) : AnalyticsPlatform {

    companion object {
        @JvmField
        val DEFAULT_SESSION_TIMEOUT_SEC: Int = TimeUnit.MINUTES.toSeconds(10).toInt()
    }

    /**
     * Written only by StartupParamsObserver, so it stays null until the startup result arrives,
     * and again after a request error.
     */
    var uuid: String? = null
        private set

    /**
     * Created on first use, which is either the first tracked event or the first activity resume.
     */
    val reporter: IReporter by lazy {
        AppMetrica.getReporter(application, reporterYandexMetricsApiKey)
    }

    init {
        application.registerActivityLifecycleCallbacks(ActivityLifecycleObserver())
    }

    override fun initPlatform() {
        val builder = AppMetricaConfig
            .newConfigBuilder(yandexMetricsApiKey)
            .withSessionTimeout(sessionTimeout)

        // Preload info is attached only when a tracker id was given; otherwise the config has
        // none.
        preloadTrackerId?.let { builder.withPreloadInfo(PreloadInfo.newBuilder(it).build()) }
        val config = builder.build()
        AppMetrica.activate(application, config)
        // The answer comes back asynchronously in StartupParamsObserver, and only the device id
        // hash is requested.
        AppMetrica.requestStartupParams(
            application,
            StartupParamsObserver(),
            listOf("appmetrica_device_id_hash")
        )
        AppMetrica.enableActivityAutoTracking(application)
    }

    /**
     * mapOf keeps the last value for a repeated key, so event.params override the fixed event_*
     * keys and defaultParams override both. filterValues then drops null values, so a null
     * eventLabel sends no event_label entry.
     */
    override fun trackEvent(event: AnalyticsEvent, defaultParams: Array<Pair<String, String>>) {
        reporter.reportEvent(
            event.eventName,
            mapOf(
                "event_name" to event.eventName,
                "event_group" to event.eventGroup,
                "event_category" to event.eventCategory,
                "event_action" to event.eventAction,
                "event_label" to event.eventLabel,
                "event_context" to event.eventContext,
                "screen_name" to event.screenName,
                *event.params,
                *defaultParams
            ).filterValues { it != null }
        )
    }

    inner class ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            reporter.resumeSession()
        }

        override fun onActivityPaused(activity: Activity) {
            reporter.pauseSession()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    inner class StartupParamsObserver : StartupParamsCallback {
        override fun onReceive(result: StartupParamsCallback.Result?) {
            // A null result stores null rather than keeping an older value.
            uuid = result?.deviceIdHash
        }

        override fun onRequestError(
            reason: StartupParamsCallback.Reason,
            result: StartupParamsCallback.Result?
        ) {
            uuid = null
        }
    }
}

package ru.renritec.analytics.old.core.manager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.analytics.old.core.model.AnalyticsPlatformParams
import ru.renritec.analytics.old.core.model.AnalyticsPlatformType
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.analytics.old.core.platforms.YandexAppMetricaPlatform
import ru.renritec.app.AppRun
import ru.renritec.app.AppTest
import ru.renritec.app.config.FlavourConfigImpl
import ru.renritec.app.manager.analytics.AnalyticsProviderImpl
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.rutubeapi.manager.prefs.SharedPrefs

/** The old analytics: an event with its parameters and the common ones reaches AppMetrica, as RtApp starts it. */
class AnalyticsManagerTest : AppTest() {
    @Test
    fun anEventReachesAppMetricaWithTheCommonParameters() {
        val sent = mutableListOf<Pair<String, Map<String, String>?>>()
        run.analyticsRecordedIn(sent).sendEvent(TvAnalyticsEventsEnum.MAIN_SCREEN, mapOf(AnalyticsKeys.ACTION to "open"))

        val (name, params) = sent.single()
        val prefs = SharedPrefs.getInstance(run.activity.application)
        assertEquals("main_screen", name)
        assertEquals(
            listOf("open", prefs.sessionUUID, prefs.installUUID, "0", "false"),
            listOf("action", "session_id", "cid", "user_id", "auth").map { params!![it] },
        )
    }

    /** AppMetrica's device id, once its startup parameters arrive, becomes the manager's; the manager then stops listening. */
    @Test
    fun appMetricasDeviceIdReachesTheManager() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        val app = run.activity.application
        val appMetrica = YandexAppMetricaPlatform()
        val manager = AnalyticsManagerImpl(app, setOf(appMetrica), GlobalContext.get().get())
        manager.init(listOf(AnalyticsPlatformParams(AnalyticsPlatformType.YandexAppMetrica, FlavourConfigImpl.yandexAppmetrikaApiKey, true)), app)
        // What AppMetrica's startup callback does with the device id hash.
        appMetrica.onDeviceIdLoaded("5f2b9c", app)
        assertEquals("5f2b9c", manager.deviceID)
    }
}

/** Starts the app and builds its analytics as appAnalyticsModule and RtApp.initAnalytics do, AppMetrica's events going into [sent]. */
internal fun AppRun.analyticsRecordedIn(sent: MutableList<Pair<String, Map<String, String>?>>): AnalyticsProviderImpl {
    start()
    assertTrue(waitFor("Вход в профиль"))
    val app = activity.application
    val appMetrica = object : YandexAppMetricaPlatform() {
        override fun sendEvent(eventName: String, parameters: Map<String, String>?) {
            sent += eventName to parameters
            super.sendEvent(eventName, parameters)
        }
    }
    val manager = AnalyticsManagerImpl(app, setOf(appMetrica), GlobalContext.get().get())
    manager.init(listOf(AnalyticsPlatformParams(AnalyticsPlatformType.YandexAppMetrica, FlavourConfigImpl.yandexAppmetrikaApiKey, true)), app)
    return AnalyticsProviderImpl(manager, GlobalContext.get().get(), app)
}

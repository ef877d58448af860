package ru.renritec.app.manager.analytics

import java.util.TimerTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.analytics.old.core.manager.AnalyticsManagerImpl
import ru.renritec.analytics.old.core.model.AnalyticsPlatformParams
import ru.renritec.analytics.old.core.model.AnalyticsPlatformType
import ru.renritec.analytics.old.core.platforms.YandexAppMetricaPlatform
import ru.renritec.app.AppTest
import ru.renritec.app.config.FlavourConfigImpl
import ru.renritec.app.settle

/** The session's events reach AppMetrica: its start, the timer's five-minute marks, its end. */
class SessionTimerTest : AppTest() {
    @Test
    fun theSessionTimerSendsItsMarks() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        val app = run.activity.application
        val actions = mutableListOf<String?>()
        val appMetrica = object : YandexAppMetricaPlatform() {
            override fun sendEvent(eventName: String, parameters: Map<String, String>?) {
                if (eventName == "session") actions += parameters?.get("action")
                super.sendEvent(eventName, parameters)
            }
        }
        // Built as appAnalyticsModule builds them, started as RtApp.initAnalytics starts it.
        val manager = AnalyticsManagerImpl(app, setOf(appMetrica), GlobalContext.get().get())
        manager.init(listOf(AnalyticsPlatformParams(AnalyticsPlatformType.YandexAppMetrica, FlavourConfigImpl.yandexAppmetrikaApiKey, true)), app)
        val provider = AnalyticsProviderImpl(manager, GlobalContext.get().get(), app)
        provider.startSession()
        settle(1)
        // The timer ran its task at once (the start of the count); two more runs are the next two five-minute ticks.
        val task = Class.forName(AnalyticsProviderImpl::class.java.name + "\$startSession\$1").declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(provider) as TimerTask
        repeat(2) { task.run() }
        provider.stopSession()
        assertEquals(listOf("session_start", "5_minutes", "10_minutes", "session_end"), actions)
    }
}

package ru.renritec.app.manager.analytics

import java.util.TimerTask
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.renritec.analytics.old.core.manager.analyticsRecordedIn
import ru.renritec.app.AppTest
import ru.renritec.app.settle

/** The session's events reach AppMetrica: its start, the timer's five-minute marks, its end. */
class SessionTimerTest : AppTest() {
    @Test
    fun theSessionTimerSendsItsMarks() {
        val sent = mutableListOf<Pair<String, Map<String, String>?>>()
        val provider = run.analyticsRecordedIn(sent)
        provider.startSession()
        settle(1)
        // The timer ran its task at once (the start of the count); two more runs are the next two five-minute ticks.
        val task = Class.forName(AnalyticsProviderImpl::class.java.name + "\$startSession\$1").declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(provider) as TimerTask
        repeat(2) { task.run() }
        provider.stopSession()
        assertEquals(listOf("session_start", "5_minutes", "10_minutes", "session_end"), sent.filter { it.first == "session" }.map { it.second?.get("action") })
    }
}

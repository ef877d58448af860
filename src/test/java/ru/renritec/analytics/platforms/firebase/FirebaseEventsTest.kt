package ru.renritec.analytics.platforms.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab

/** The new analytics: the search screen's "pageview", sent through AnalyticsModule's manager, reaches the Firebase SDK. */
@Config(shadows = [FirebaseEvents::class], instrumentedPackages = ["com.google.firebase.analytics"])
class FirebaseEventsTest : AppTest() {
    @Test
    fun theSearchScreensPageviewReachesFirebase() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        FirebaseEvents.logged.clear()
        (run.activity as MainActivity).router.selectTab(MainTab.SEARCH_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("Недавние запросы"))
        settle(1)
        val (_, params) = FirebaseEvents.logged.first { it.first == "pageview" }
        // The event's own fields and the common ones (signed out).
        assertEquals(listOf("pageview", "/search", "0"), listOf("event_group", "screen_name", "user_auth").map { params!!.getString(it) })
    }
}

/** Records the events that reach the Firebase Analytics SDK's logEvent (the host runs no measurement service). */
@Implements(FirebaseAnalytics::class)
class FirebaseEvents {
    @Implementation
    fun logEvent(name: String, params: Bundle?) { logged += name to params }

    companion object {
        val logged: MutableList<Pair<String, Bundle?>> = java.util.Collections.synchronizedList(ArrayList())
    }
}

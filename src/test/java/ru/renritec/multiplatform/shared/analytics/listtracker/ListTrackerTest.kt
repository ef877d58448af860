/*
 * The first test drives the main activity to its main tab and reads events captured from the
 * Firebase SDK by the FirebaseEvents shadow. It expects a shelf-show event that names the first
 * video and a click event carrying the same id. The second test calls the search list's item data
 * provider directly, without the app, to check how trackable positions are numbered.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import ru.renritec.analytics.platforms.firebase.FirebaseEvents
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab
import ru.renritec.app.ui.fragment.showcase.click
import ru.renritec.app.ui.view.feed.FeedInlineView
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListItemInfoProvider
import ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata.SearchListItemDataProviderImpl

/** The main feed's rows report the cards shown and a card clicked to the new analytics (seen at the Firebase SDK). */
@Config(shadows = [FirebaseEvents::class], instrumentedPackages = ["com.google.firebase.analytics"])
class ListTrackerTest : AppTest() {
    @Test
    fun aRowsShownCardsAndAClickReachAnalytics() {
        // The captured events list is shared between tests, so it is cleared before the app logs
        // anything.
        FirebaseEvents.logged.clear()
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        (run.activity as MainActivity).router.selectTab(MainTab.MAIN_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("Рекомендуем"))
        // These settles give the feed time to report its visible cards before the log is read.
        settle(2)
        val shown = FirebaseEvents.logged.firstOrNull { it.first == "content-element_show-polka" }?.second
        // The failure message lists every logged event name, which shows what did arrive.
        assertTrue(FirebaseEvents.logged.map { it.first }.toString(), shown?.getString("event_json")?.contains("10000000000000000000000000000001") == true)
        // The predicate picks the clickable card view directly inside a FeedInlineView, not any
        // other view with the same text.
        run.click("Борщ за 30 минут") { it.isClickable && it.parent is FeedInlineView }
        val click = FirebaseEvents.logged.firstOrNull { it.first == "content-element_click-video" }?.second
        assertTrue(FirebaseEvents.logged.map { it.first }.toString(), click?.getString("content_id") == "10000000000000000000000000000001")
    }

    /** A new search's list, cleared and shown again from its top, has its first cards tracked from 1 again. */
    @Test
    fun aClearedSearchListIsTrackedFromItsTop() {
        // Every position is trackable and has the id "video" plus its index; only position 0 has
        // the combined search source.
        val provider = SearchListItemDataProviderImpl(object : AnalyticsListItemInfoProvider {
            override fun getIsTrackableItem(position: Int) = true
            override fun getIdByPosition(position: Int) = "video$position"
            override fun getOriginTypeByPosition(position: Int): String? = null
            override fun getStreamTypeByPosition(position: Int): String? = null
            override fun getIsAudioTypeByPosition(position: Int): Boolean? = null
            override fun getIsLiveStreamTypeByPosition(position: Int): Boolean? = null
            override fun getItemSourceUrlByPosition(position: Int) = if (position == 0) "search/combined" else "search/video"
            override fun getSubCategoryIdByPosition(position: Int): String? = null
        })
        // Position 0 ("search/combined") is numbered 1; positions 1 and 2 ("search/video") are
        // numbered 1 and 2, so numbering restarts when the source changes.
        assertEquals(listOf(1, 1, 2), (0..2).map { provider(it)?.trackablePosition })
        provider.clearCachedScrollPosition()
        // After the cache is cleared, positions 0 and 1 are numbered 1 and 1 again instead of
        // continuing from 2.
        assertEquals(listOf(1, 1), (0..1).map { provider(it)?.trackablePosition })
    }
}

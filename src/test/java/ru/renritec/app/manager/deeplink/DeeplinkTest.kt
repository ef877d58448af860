package ru.renritec.app.manager.deeplink

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.settle

/** Each renritec:// link (the manifest's VIEW filter) reaches MainActivity, which opens the screen that it names. */
class DeeplinkTest : AppTest() {
    @Test
    fun eachDestinationOpensItsScreen() {
        run.start()
        val app = RuntimeEnvironment.getApplication()
        val main = run.activity as MainActivity
        fun open(path: String) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("renritec://renritec.ru/$path")).setPackage(app.packageName)
            assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link)
            settle(1) { main.window.decorView }
        }
        fun tab() = main.supportFragmentManager.findFragmentById(R.id.container)!!

        // A video opens the player; the next link closes it first.
        open("video/10000000000000000000000000000009")
        assertNotNull(main.getPlayerFragment())
        mapOf(
            "kids" to "KIDS_TAB", "main" to "MAIN_TAB", "paid-subscription" to "PAID_SUBSCRIPTIONS_TAB",
            "catalog" to "CATEGORY_TAB", "tv-channels" to "TV_TAB", "sport" to "SPORT_TAB",
            "my/subscriptions" to "SUBSCRIPTIONS_TAB", "my/watch-later" to "VIEW_LATER_TAB",
            "my/playlists" to "PLAYLISTS_TAB", "my/watch-history" to "VIEW_HISTORY_TAB", "search?query=кот" to "SEARCH_TAB",
            "profile" to "PROFILE_TAB", "main" to "MAIN_TAB", "nothing/here" to "PROFILE_TAB",
        ).forEach { (path, tag) ->
            open(path)
            assertNull(path, main.getPlayerFragment())
            assertEquals(path, tag, tab().tag)
        }
        // Feed-like links open a showcase of the API URL that the link's path maps to.
        mapOf(
            "channel/1003/" to "/api/video/person/1003", "person/1003" to "/api/metainfo/person/1003",
            "feeds/kids/" to "/api/feeds/kids", "metainfo/tv/6" to "/api/metainfo/tv/6",
        ).forEach { (path, api) ->
            open(path)
            val url = tab().childFragmentManager.findFragmentById(R.id.childContainer)?.arguments?.getString("url")
            assertTrue("$path -> $url", url.orEmpty().endsWith(api))
        }
        // The TV show (the server's category 6 as a project): its name over its videos.
        assertTrue(run.texts().toString(), run.waitFor("Как устроены звёзды") && "Наука" in run.texts())
    }
}

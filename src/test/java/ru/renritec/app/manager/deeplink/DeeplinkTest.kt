package ru.renritec.app.manager.deeplink

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity

/** The app's link (the manifest's VIEW filter) reaches MainActivity, which opens the showcase that the link names. */
class DeeplinkTest : AppTest() {
    @Test
    fun theAppLinkOpensItsShowcase() {
        run.start()
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("renritec://renritec.ru/feeds/kids/")).setPackage(app.packageName)
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(run.activity, link)
        assertTrue(run.texts().toString(), run.waitFor("Мультик про кота"))
    }
}

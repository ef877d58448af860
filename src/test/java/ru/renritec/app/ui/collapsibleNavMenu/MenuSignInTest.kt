/*
 * Opens "Подписки" from the menu while signed out and finishes the device sign-in by calling the
 * backend's confirm endpoint directly. The same activation screen appears at start and again after
 * the item is clicked, and confirming its code must lead to the empty subscriptions screen within
 * 15 s.
 */
package ru.renritec.app.ui.collapsibleNavMenu

import android.view.View
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R

/** The menu's "Моё" leads to "Подписки", which asks for the sign-in first and opens once the QR code is confirmed. */
class MenuSignInTest : AppTest() {
    @Test
    fun subscriptionsOpenAfterTheSignIn() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("videohost.example/activate"))
        run.activity.findViewById<View>(R.id.navMenuMyId).performClick()
        run.activity.findViewById<View>(R.id.navMenuSubscriptionsId).performClick()
        assertTrue(run.texts().toString(), run.waitFor("videohost.example/activate"))
        val texts = run.texts()
        // The user code is taken as the text node that comes right after the one starting with the
        // hint line.
        val code = texts[texts.indexOfFirst { it.startsWith("или откройте") } + 1]
        val confirm = URL(run.backend.baseUrl + "/multipass/api/v3/accounts/device/confirm?user_code=$code").openConnection() as HttpURLConnection
        // Setting POST before reading responseCode matters, because reading responseCode is what
        // sends the request.
        assertEquals(200, confirm.run { requestMethod = "POST"; responseCode })
        assertTrue(run.texts().toString(), run.waitFor("У вас пока нет подписок", 15))
    }
}

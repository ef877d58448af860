/*
 * Puts a video into the history through the backend's own HTTP API, then checks that the history
 * tab lists it and that clearing through the alert leaves the empty state. The sign-in comes
 * first, and the options call uses the token from the email login.
 */
package ru.renritec.app.ui.fragment.showcase

import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption

/** The signed-in user's watch history: its video listed, then cleared through the header's alert, leaving the empty state. */
class HistoryTest : AppTest() {
    @Test
    fun theHistoryIsListedAndCleared() {
        run.signIn()
        // The user watches a video elsewhere (a signed-in options call puts it into their history).
        val datetime = URL(run.backend.baseUrl + "/multipass/api/accounts/timestamp").readText().substringAfter("\"datetime\":").substringAfter('"').substringBefore('"')
        val login = (URL(run.backend.baseUrl + "/multipass/api/accounts/login/email").openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"email":"user@example.com","password":"secret1","captcha":"$datetime"}""".toByteArray()) }
        }
        // The access token is cut the same way, as the first quoted value after "access_token":.
        val token = login.inputStream.reader().readText().substringAfter("\"access_token\":").substringAfter('"').substringBefore('"')
        val options = URL(run.backend.baseUrl + "/api/play/options/10000000000000000000000000000002/").openConnection() as HttpURLConnection
        options.setRequestProperty("Authorization", "Bearer $token")
        assertEquals(200, options.responseCode)
        (run.activity as MainActivity).router.selectTab(MainMenuOption.HISTORY.tag, true)
        assertTrue(run.texts().toString(), run.waitFor("Блины на молоке"))
        run.click("История просмотра") { it.hasOnClickListeners() }
        assertTrue(run.texts().toString(), run.waitFor("Очистить историю просмотров?"))
        // The click is matched by id, so only the alert's secondBtn showing that text is clicked.
        run.click("Очистить") { it.id == R.id.secondBtn }
        assertTrue(run.texts().toString(), run.waitFor("История пуста"))
    }
}

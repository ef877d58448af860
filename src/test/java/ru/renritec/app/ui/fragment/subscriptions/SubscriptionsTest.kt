/*
 * Signs the app in through its device code and then checks the subscriptions tab. The backend's
 * timestamp is used as the captcha value for an e-mail login. That login's token subscribes the
 * account to a channel. Confirming the code read from the sign-in screen then signs the app in as
 * that account. Only after that is the tab selected through the router and its videos awaited.
 */
package ru.renritec.app.ui.fragment.subscriptions

import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab

/** A user signed in by the QR code opens "Подписки": the server's channel of theirs and its new videos. */
class SubscriptionsTest : AppTest() {
    /**
     * Returns the status code and the body. For codes of 400 and up the body is read from the
     * error stream, and a null stream gives an empty string.
     */
    private fun post(path: String, body: String = "", token: String? = null): Pair<Int, String> =
        (URL(run.backend.baseUrl + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            outputStream.use { it.write(body.toByteArray()) }
            responseCode to ((if (responseCode < 400) inputStream else errorStream)?.reader()?.readText() ?: "")
        }

    @Test
    fun theSignedInUsersChannelAndItsVideosAreListed() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        val datetime = URL(run.backend.baseUrl + "/multipass/api/accounts/timestamp").readText()
            .substringAfter("\"datetime\":").substringAfter('"').substringBefore('"')
        val login = post("/multipass/api/accounts/login/email", """{"email":"user@example.com","password":"secret1","captcha":"$datetime"}""")
        // Fields are cut by string search, not parsed: the value is the text between the first
        // pair of quotes after the key.
        val token = login.second.substringAfter("\"access_token\":").substringAfter('"').substringBefore('"')
        assertEquals(201, post("/api/subscription/card/userchannel/1002", """{"type":"all"}""", token).first)
        val texts = run.texts()
        // The device code is the screen text that directly follows the line beginning with "или
        // откройте".
        val code = texts[texts.indexOfFirst { it.startsWith("или откройте") } + 1]
        assertEquals(200, post("/multipass/api/v3/accounts/device/confirm?user_code=$code&login=user@example.com").first)
        assertTrue(run.texts().toString(), run.waitFor("Иван Петров"))

        (run.activity as MainActivity).router.selectTab(MainTab.SUBSCRIPTIONS_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("Хоккей: лучшие моменты"))
        assertTrue(run.texts().toString(), "Спорт сегодня" in run.texts())
    }
}

package ru.renritec.rupassauth

import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.settle

/** QR sign-in from the start: the code on screen, confirmed as a phone would, signs the user in; an expired code is replaced. */
class SignInTest : AppTest() {
    private fun userCode(): String = run.texts().let { it[it.indexOfFirst { t -> t.startsWith("или откройте") } + 1] }

    /** What the phone that scans the QR does. */
    private fun confirm(code: String): Int =
        (URL(run.backend.baseUrl + "/multipass/api/v3/accounts/device/confirm?user_code=$code").openConnection() as HttpURLConnection)
            .run { requestMethod = "POST"; responseCode.also { disconnect() } }

    @Test
    fun theConfirmedQrCodeSignsTheUserIn() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        assertEquals(200, confirm(userCode()))
        // The profile shows the visitor's name: the polled tokens are stored and sent.
        assertTrue(run.texts().toString(), run.waitFor("Выйти из аккаунта", 15))
        assertTrue(run.texts().toString(), "Иван Петров" in run.texts())
    }

    @Test
    fun anExpiredCodeIsReplacedByANewOne() {
        run.backend.qrLifetimeSeconds = 4
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
        val first = userCode()
        run.backend.qrLifetimeSeconds = 300
        var next = first
        for (i in 1..20) {
            if (next != first) break
            settle(1) { run.activity.window.decorView }
            next = userCode()
        }
        assertNotEquals(first, next)
        assertEquals(200, confirm(next))
        assertTrue(run.texts().toString(), run.waitFor("Выйти из аккаунта", 15))
    }
}

package ru.renritec.rupassauth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest

/** Sign-in by a one-time code: a login without a password gets a code by SMS, asks for a new one after the timer, and the new one signs in. */
class OtpTest : AppTest() {
    @Test
    fun theResentCodeSignsTheUserIn() {
        run.backend.otpResendSeconds = 3
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("videohost.example/activate"))
        run.press("DPAD_CENTER", 2)
        run.type("+79990000002")
        run.tap("Продолжить", 2)
        assertTrue(run.texts().toString(), run.waitFor("000-00-02"))
        val first = run.lastCode("79990000002")
        assertTrue(run.texts().toString(), run.waitFor("Получить код", 6))
        run.tap("Получить код", 2)
        val second = run.lastCode("79990000002")
        assertNotEquals(first, second)
        run.type(second)
        assertTrue(run.texts().toString(), run.waitFor("Выйти из аккаунта", 10))
        assertTrue(run.texts().toString(), "Мария" in run.texts())
        assertEquals(2, Regex("\"code\"").findAll(run.events()).count())
    }
}

package ru.renritec.rupassauth

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest

/** The login entry by mail: the mail check, and a login without a password signed in by a code sent by mail. */
class MailTest : AppTest() {
    private fun enter(login: String) {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("videohost.example/activate"))
        run.press("DPAD_CENTER", 2)
        run.type(login)
        run.tap("Продолжить", 2)
    }

    @Test
    fun anAddressWithoutADomainIsRefused() {
        enter("nopass@example")
        assertTrue(run.texts().toString(), run.waitFor("Некорректный адрес почты"))
        assertFalse(run.events(), "nopass" in run.events())
    }

    @Test
    fun theCodeSentByMailSignsTheUserIn() {
        enter("nopass@example.com")
        assertTrue(run.texts().toString(), run.waitFor("Введите код из письма"))
        run.type(run.lastCode("nopass@example.com"))
        assertTrue(run.texts().toString(), run.waitFor("Выйти из аккаунта", 10))
        assertTrue(run.texts().toString(), "Мария" in run.texts())
    }
}

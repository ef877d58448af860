package ru.renritec.rupassauth

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.ui.fragment.showcase.click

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

    /** The sign-in service fails the login check: the sign-in ends with the general error (over the screen's spinner, so frames are posted as messages, as AlertsTest does); its button goes to the main feed. */
    @Test
    fun aServerFailureEndsTheSignInWithTheGeneralError() {
        ShadowChoreographer.setPaused(true)
        try {
            enter("nopass@example.com".also { run.backend.signInDown = true })
            assertTrue(run.texts().toString(), run.waitFor("Что-то пошло не так") && "Мы уже исправляем ошибку" in run.texts())
            run.click("На главную") { it.id == R.id.firstBtn }
            assertTrue(run.texts().toString(), run.waitFor("Рекомендуем") && "Что-то пошло не так" !in run.texts())
        } finally {
            ShadowChoreographer.setPaused(false)
        }
    }
}

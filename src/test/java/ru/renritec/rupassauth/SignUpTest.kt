package ru.renritec.rupassauth

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest

/** Sign-up: an unknown phone goes to "Регистрация"; with the agreements and the promo box ticked the code sent signs the new user in, and the promo choice reaches the server. */
class SignUpTest : AppTest() {
    @Test
    fun aNewPhoneSignsUpWithItsAgreementsAndPromoChoice() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("videohost.example/activate"))
        run.press("DPAD_CENTER", 2)
        run.type("+79995550011")
        run.tap("Продолжить", 2)
        assertTrue(run.texts().toString(), run.waitFor("Регистрация"))
        run.tapBlank(0) // personal data
        run.tapBlank(1) // news and offers
        run.tap("Зарегистрироваться", 2)
        assertTrue(run.texts().toString(), run.waitFor("Введите код из СМС"))
        run.type(run.lastCode("79995550011"))
        assertTrue(run.texts().toString(), run.waitFor("Выйти из аккаунта", 10))
        assertTrue(run.events(), "\"promo_agreement_change\":true" in run.events())
    }
}

package ru.renritec.tv.feature.profile

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest

/**
 * Signed in through the QR code (the stand-in server confirms it as the phone would), the menu's profile shows the user,
 * the version and its buttons; Платные подписки opens the tabs and the user's cards; logging out asks first.
 */
class ProfileTest : AppTest() {
    @Test
    fun theProfileOfTheSignedInUserOpensItsPaidSubscriptions() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        val code = run.texts().first { Regex("[A-Z0-9]{6}").matches(it) }
        val confirm = java.net.URL(run.backend.baseUrl + "/multipass/api/v3/accounts/device/confirm?user_code=$code").openConnection() as java.net.HttpURLConnection
        confirm.requestMethod = "POST"
        assertTrue(confirm.responseCode == 200)
        assertTrue(run.texts().toString(), run.waitFor("Иван Петров", 15))
        for (t in listOf("Платные подписки", "Выйти из аккаунта", "Версия приложения: 30.2.2")) assertTrue(t, t in run.texts())

        run.press("DPAD_CENTER", 3)
        for (t in listOf("Подписки Renritec", "Ещё подписки", "Кино+", "299 ₽ в месяц")) assertTrue(run.texts().toString(), t in run.texts())

        run.press("BACK", 2)
        run.press("DPAD_DOWN")
        run.press("DPAD_CENTER", 2)
        // Выйти из аккаунта asks first.
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Выйти из аккаунта?", "Остаться", "Выйти")))
    }
}

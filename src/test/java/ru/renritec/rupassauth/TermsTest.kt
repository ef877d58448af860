package ru.renritec.rupassauth

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest

/** The terms viewer from the sign-in screen: each of its four tabs shows its page from the server; back returns to the sign-in. */
class TermsTest : AppTest() {
    @Test
    fun eachTabShowsItsPage() {
        run.start()
        assertTrue(run.texts().toString(), run.waitFor("videohost.example/activate"))
        run.tap("Пользовательское соглашение", 2)
        assertTrue(run.texts().toString(), run.waitFor("Тестовая витрина видеосервиса."))
        for ((tab, text) in listOf(
            "Пользовательское соглашение" to "Текст соглашения тестового сервиса.",
            "Конфиденциальность" to "Мы храним только тестовые данные.",
            "Правовая информация" to "videohost.example/info/legal",
            "О нас" to "Тестовая витрина видеосервиса.",
        )) {
            run.tap(tab, 1)
            assertTrue("$tab: " + run.texts(), run.waitFor(text, 5))
        }
        run.press("BACK", 2)
        assertTrue(run.texts().toString(), run.waitFor("Вход в профиль"))
    }
}

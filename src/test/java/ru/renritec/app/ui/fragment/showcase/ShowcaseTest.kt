package ru.renritec.app.ui.fragment.showcase

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest

/** The showcase: from the start, the menu opens the main feed, whose tabs and rows of cards come from the server. */
class ShowcaseTest : AppTest() {
    @Test
    fun theMenuOpensTheMainFeed() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        KEYS.forEach { run.press(it) }
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут"))
        assertTrue(run.texts().toString(), "Рецепты" in run.texts())
    }

    private companion object {
        /** Left twice (the sign-in screen's focus, then the menu at Профиль), up to Главная, center. */
        val KEYS = List(2) { "DPAD_LEFT" } + List(6) { "DPAD_UP" } + "DPAD_CENTER"
    }
}

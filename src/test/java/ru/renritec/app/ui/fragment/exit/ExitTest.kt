package ru.renritec.app.ui.fragment.exit

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest

/** Exit: BACK on the home feed opens the menu, BACK again the exit screen; "Остаться" goes back to the feed. */
class ExitTest : AppTest() {
    @Test
    fun backFromHomeAsksBeforeLeavingAndStayReturns() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        (List(2) { "DPAD_LEFT" } + List(7) { "DPAD_UP" } + "DPAD_CENTER").forEach { run.press(it) }
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут"))
        run.press("BACK").press("BACK")
        assertTrue(run.texts().toString(), run.waitFor("Остаться"))
        assertTrue(run.texts().toString(), "Больше интересного" in run.texts())
        run.press("DPAD_CENTER")
        assertFalse(run.texts().toString(), "Остаться" in run.texts())
        assertTrue(run.texts().toString(), "Борщ за 30 минут" in run.texts())
    }
}

package ru.renritec.app.ui.fragment.debugpanel

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity

/** The debug panel, as Router.toDebugPanel opens it: its sections, and the environment choice. */
class DebugPanelTest : AppTest() {
    @Test
    fun theDebugPanelOpensItsEnvironmentSection() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        (run.activity as MainActivity).router.toDebugPanel()
        assertTrue(run.texts().toString(), run.waitFor("Конфигурация"))
        assertTrue(run.texts().toString(), "Окружение" in run.texts())
        run.press("DPAD_DOWN")
        run.press("DPAD_CENTER")
        assertTrue(run.texts().toString(), run.waitFor("Требуется перезагрузка для корректного применения окружения."))
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("dev", "prod")))
    }
}

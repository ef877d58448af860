package ru.renritec.app.ui.fragment.showcase

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest

/**
 * The main feed's last row ("Научные видео", a grid of one video a page) pages: once the feed's end comes within the
 * footer's reach, the row's next page is asked for and its video added.
 */
class ShowcaseLoadMoreTest : AppTest() {
    @Test
    fun scrollingDownLoadsTheRowsNextPage() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        (List(2) { "DPAD_LEFT" } + List(7) { "DPAD_UP" } + "DPAD_CENTER").forEach { run.press(it) }
        assertTrue(run.texts().toString(), run.waitFor("Рекомендуем"))
        repeat(9) { run.press("DPAD_DOWN") }
        assertTrue(run.texts().toString(), "Научные видео" in run.texts())
        assertTrue(run.texts().toString(), run.waitFor("Как устроены звёзды"))
    }
}

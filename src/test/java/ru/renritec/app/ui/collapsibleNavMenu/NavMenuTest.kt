package ru.renritec.app.ui.collapsibleNavMenu

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.ui.fragment.showcase.signIn

/** Signed in, BACK opens the menu; by D-pad each item, the four of "Моё" too, opens its screen. */
class NavMenuTest : AppTest() {
    @Test
    fun eachMenuItemOpensItsScreen() {
        run.signIn()
        // Keys after BACK (the menu opens on the item chosen last), then the text of the screen that opens.
        listOf(
            "" to "Выйти из аккаунта",
            "DPAD_UP,DPAD_CENTER" to "У вас пока нет подписок",
            "DPAD_DOWN" to "Список «Смотреть позже» пуст",
            "DPAD_DOWN" to "Нет сохранённых плейлистов",
            "DPAD_DOWN" to "История пуста",
            "DPAD_LEFT,DPAD_UP" to "Футбол",
            "DPAD_UP" to "Сейчас в эфире",
            "DPAD_UP" to "Мультфильмы",
            "DPAD_UP" to "Еда",
            "DPAD_UP" to "По подписке",
            "DPAD_UP" to "Каналы",
            "DPAD_UP" to "Недавние запросы",
        ).forEach { (keys, text) ->
            run.press("BACK")
            keys.split(",").filter { it.isNotEmpty() }.forEach { run.press(it) }
            run.press("DPAD_CENTER", 2)
            assertTrue(run.texts().toString(), run.waitFor(text, 15))
        }
    }
}

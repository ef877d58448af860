package ru.renritec.app.ui.collapsibleNavMenu

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.showcase.signIn

/** Signed in, BACK opens the menu; each item, the four of "Моё" too, opens its screen on CENTER; DOWN keeps to the menu. */
class NavMenuTest : AppTest() {
    @Test
    fun eachMenuItemOpensItsScreen() {
        run.signIn()
        // After BACK (the menu opens on the item chosen last): the keys pressed or the items focused, then the screen's text.
        listOf(
            listOf(R.id.navMenuProfileId) to "Выйти из аккаунта",
            listOf(R.id.navMenuMyId, "DPAD_CENTER", R.id.navMenuSubscriptionsId) to "У вас пока нет подписок",
            listOf(R.id.navMenuViewLaterId) to "Список «Смотреть позже» пуст",
            listOf(R.id.navMenuPlaylistsId) to "Нет сохранённых плейлистов",
            listOf(R.id.navMenuViewHistoryId) to "История пуста",
            listOf("DPAD_LEFT", R.id.navMenuSportId) to "Футбол",
            listOf(R.id.navMenuTvId) to "Сейчас в эфире",
            listOf(R.id.navMenuKidsId) to "Мультфильмы",
            listOf(R.id.navMenuCategoryId) to "Еда",
            listOf(R.id.navMenuPaidSubscriptionsId) to "По подписке",
            listOf(R.id.navMenuHomeId) to "Рекомендуем",
            // Over Главная's rows, DOWN from Плейлисты stays in the menu.
            listOf(R.id.navMenuMyId, "DPAD_CENTER", R.id.navMenuPlaylistsId, "DPAD_DOWN") to "История пуста",
            listOf(R.id.navMenuSearchId) to "Недавние запросы",
        ).forEach { (steps, text) ->
            run.press("BACK")
            // A slow machine may still be settling the last screen's focus: the menu has it once BACK is done.
            val menu = run.activity.findViewById<View>(R.id.collapsibleNavMenu)
            assertTrue("BACK before $text", (1..10).any { menu.hasFocus() || settle(1).let { false } })
            // An item is focused once the menu has laid it out (a slow machine may take a while).
            steps.forEach { step ->
                if (step is String) run.press(step)
                else assertTrue("$step before $text", (1..10).any { run.activity.findViewById<View>(step as Int).requestFocus() || settle(1).let { false } })
            }
            run.press("DPAD_CENTER", 2)
            assertTrue("$text: ${run.texts()}", run.waitFor(text, 15))
        }
    }
}

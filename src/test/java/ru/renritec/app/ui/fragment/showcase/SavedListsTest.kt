package ru.renritec.app.ui.fragment.showcase

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption

/** A new user's "Смотреть позже" and saved playlists: each shows its empty state; "На главную" leads to the main feed. */
class SavedListsTest : AppTest() {
    @Test
    fun emptyListsShowTheirEmptyStates() {
        run.signIn()
        val router = (run.activity as MainActivity).router
        router.selectTab(MainMenuOption.WATCH_LATER.tag, true)
        assertTrue(run.texts().toString(), run.waitFor("Список «Смотреть позже» пуст"))
        router.selectTab(MainMenuOption.PLAYLISTS.tag, true)
        assertTrue(run.texts().toString(), run.waitFor("Нет сохранённых плейлистов"))
        run.click("На главную") { it.id == R.id.firstBtn }
        assertTrue(run.texts().toString(), run.waitFor("Рекомендуем"))
    }
}

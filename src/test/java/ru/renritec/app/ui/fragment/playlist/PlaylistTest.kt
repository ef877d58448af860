/*
 * Walks one playlist page through its buttons after signing in and opening the channel: save,
 * unsave through a confirming alert, open and close the complaint form, then play. tap fails with
 * the screen's texts when performClick finds no click listener. It then settles 2 s so the
 * server's answer can redraw the page before the next wait.
 */
package ru.renritec.app.ui.fragment.playlist

import android.view.View
import android.widget.Button
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.player.PlayerFragment
import ru.renritec.app.ui.fragment.showcase.click
import ru.renritec.app.ui.fragment.showcase.signInToChannel

/** A channel's playlist from its "Плейлисты" tab: saved, removed from the saved ones after the alert, complained about, then played. */
class PlaylistTest : AppTest() {
    private fun tap(id: Int) {
        assertTrue(run.texts().toString(), run.activity.findViewById<View>(id).performClick())
        settle(2) { run.activity.window.decorView }
    }

    @Test
    fun aPlaylistIsSavedRemovedAndPlayed() {
        run.signInToChannel()
        run.click("Плейлисты") { it is Button }
        run.click("Лучшие рецепты") { it.hasOnClickListeners() }
        assertTrue(run.texts().toString(), run.waitFor("Сохранить"))
        tap(R.id.fpSaveBtn)
        assertTrue(run.texts().toString(), run.waitFor("Сохранено"))
        // A second tap on a saved playlist asks for confirmation instead of unsaving at once.
        tap(R.id.fpSaveBtn)
        assertTrue(run.texts().toString(), run.waitFor("Удалить плейлист из сохранённых?"))
        run.click("Удалить") { it.isClickable }
        assertTrue(run.texts().toString(), run.waitFor("Сохранить"))
        // Complain: the person-type menu, then the report form; BACK closes it.
        tap(R.id.fpComplainBtn)
        run.click("Физическое лицо") { it.hasOnClickListeners() }
        assertTrue(run.texts().toString(), run.waitFor("Отправить"))
        run.press("BACK", 2)
        assertTrue(run.texts().toString(), "Отправить" !in run.texts())
        // Play leaves the page and must add a PlayerFragment to MainActivity's fragments.
        tap(R.id.fpPLayButton)
        assertTrue((run.activity as MainActivity).supportFragmentManager.fragments.any { it is PlayerFragment })
    }
}

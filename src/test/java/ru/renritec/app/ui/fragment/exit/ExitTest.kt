/*
 * From the home feed, two BACK presses open the menu and then the exit screen. CENTER on that
 * screen's initial focus must return to the feed. In the second round the first VideoView inside
 * ExitFragment's view tree is clicked, which must close the exit screen and leave a player
 * fragment in place.
 */
package ru.renritec.app.ui.fragment.exit

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle
import ru.renritec.app.ui.view.VideoView

/**
 * Exit: BACK on the home feed opens the menu, BACK again the exit screen; "Остаться" goes back to the feed, and a video
 * of its "Больше интересного" feed closes it and plays.
 */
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
        // CENTER acts on the exit screen's initial focus, which must be "Остаться".
        run.press("DPAD_CENTER")
        assertFalse(run.texts().toString(), "Остаться" in run.texts())
        assertTrue(run.texts().toString(), "Борщ за 30 минут" in run.texts())

        run.press("BACK").press("BACK")
        assertTrue(run.texts().toString(), run.waitFor("Остаться"))
        val main = run.activity as MainActivity
        // The fragment is found by type, so the search does not depend on its tag or on its
        // position in the back stack.
        val exit = main.supportFragmentManager.fragments.first { it is ExitFragment }
        assertTrue(firstVideo(exit.requireView())!!.performClick())
        settle(2) { main.window.decorView }
        assertFalse(run.texts().toString(), "Остаться" in run.texts())
        assertTrue(main.getPlayerFragment() != null)
    }

    /**
     * Depth-first: the view itself if it is a VideoView, else each child in order; returns null if
     * the tree holds none.
     */
    private fun firstVideo(v: android.view.View): VideoView? = v as? VideoView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstVideo(g.getChildAt(it)) } }
}

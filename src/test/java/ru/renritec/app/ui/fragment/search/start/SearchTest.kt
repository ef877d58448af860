/*
 * Types words on the search screen's own keyboard using only the D-pad. key finds the TextView
 * showing the label inside fsKeyboard and presses one arrow at a time toward it. Each direction
 * comes from the centres of the focused view and the target in window coordinates, and DPAD_CENTER
 * is pressed once the target holds the focus. search opens the search tab and types a word letter
 * by letter; the tests then press «Найти» and wait for results or the empty message.
 */
package ru.renritec.app.ui.fragment.search.start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab

/** The search tab: the on-screen keyboard types a word, the server's suggestions show, "Найти" lists its results; the keys are reached and pressed with the D-pad. */
class SearchTest : AppTest() {
    /** Moves the focus to the keyboard's key [text] with the D-pad, as a user does, and presses it (DPAD_CENTER). */
    private fun key(text: String) {
        // Depth-first, so the first shown TextView with an equal text wins when a label repeats in
        // the keyboard.
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        val keyboard = run.activity.findViewById<ViewGroup>(R.id.fsKeyboard)
        val target = find(keyboard)!!
        // The centre of a view, e.g. a 60×30 view at window (100, 40) gives (130, 55).
        fun center(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { (x, y) -> x + v.width / 2 to y + v.height / 2 }
        val path = mutableListOf<String>()
        // Forty moves bound the walk, and each move must change the focus, so a key that focus
        // search can't reach fails quickly with the path taken.
        repeat(40) {
            val focused = run.activity.window.decorView.findFocus()
            if (focused === target) {
                run.press("DPAD_CENTER")
                return
            }
            // Toward the key: from outside the keyboard, toward the keyboard first.
            val (fx, fy) = center(focused ?: keyboard)
            val (tx, ty) = center(target)
            val (left, top) = IntArray(2).also { keyboard.getLocationInWindow(it) }.let { (x, y) -> x to y }
            val direction = when {
                focused == null || fx < left -> "DPAD_RIGHT"
                !keyboard.hasFocus() && fx > left + keyboard.width -> "DPAD_LEFT"
                !keyboard.hasFocus() -> if (fy > top) "DPAD_UP" else "DPAD_DOWN"
                // Rows come first: a vertical gap of more than half the focused view's height
                // moves up or down. Only on the same row does the horizontal gap choose right or
                // left.
                ty - fy > focused.height / 2 -> "DPAD_DOWN"
                fy - ty > focused.height / 2 -> "DPAD_UP"
                tx > fx -> "DPAD_RIGHT"
                else -> "DPAD_LEFT"
            }
            path += "${focused?.let(::describe)} $direction"
            run.press(direction)
            assertTrue("«$text» can't be reached: $path leaves the focus where it was", run.activity.window.decorView.findFocus() !== focused)
        }
        fail("«$text» not reached with the D-pad: $path")
    }

    private fun describe(v: View) = v.javaClass.simpleName +
        (if (v.id != View.NO_ID) "#" + v.resources.getResourceEntryName(v.id) else "") + " «${(v as? TextView)?.text ?: ""}»"

    private fun search(word: String) {
        run.start()
        (run.activity as MainActivity).router.selectTab(MainTab.SEARCH_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("Поиск"))
        word.forEach { key(it.toString()) }
    }

    @Test
    fun aWordTypedOnTheKeyboardFindsTheServersVideos() {
        search("кот")
        assertTrue(run.texts().toString(), run.waitFor("Возможно, вы искали"))
        assertTrue(run.texts().toString(), "Мультик про кота" in run.texts())
        key("Найти")
        assertTrue(run.texts().toString(), run.waitFor("Мультик про кота"))
        assertFalse(run.texts().toString(), "Ничего не найдено" in run.texts())
    }

    @Test
    fun aWordWithNoMatchSaysNothingWasFound() {
        search("жжж")
        key("Найти")
        assertTrue(run.texts().toString(), run.waitFor("Ничего не найдено"))
    }
}

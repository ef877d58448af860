package androidx.recyclerview.widget

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest

/**
 * The focus-fixed layout manager in the main feed's first row: quick presses to the right hold the focus on the last
 * card laid out (the next one is not there yet) inside the row; once the row has scrolled, the focus moves on.
 */
class FocusFixedListTest : AppTest() {
    @Test
    fun aRowHoldsTheFocusUntilTheNextCardIsLaidOut() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        (List(2) { "DPAD_LEFT" } + List(7) { "DPAD_UP" } + "DPAD_CENTER" + List(2) { "DPAD_DOWN" }).forEach { run.press(it) }
        val row = row()
        val lm = row.layoutManager as LinearLayoutManager
        // Beyond the feed's 150 ms debounce, with no frame between the presses (the row does not scroll meanwhile).
        repeat(6) { run.press("DPAD_RIGHT", 0); Thread.sleep(200) }
        val held = position()
        assertSame(row, row())
        assertEquals(lm.getPosition(lm.getChildAt(lm.childCount - 1)!!), held)
        assertTrue(held < lm.itemCount - 1)
        run.press("DPAD_RIGHT", 1)
        run.press("DPAD_RIGHT")
        assertSame(row, row())
        assertTrue("$held", position() > held)
    }

    private fun focused(): View = run.activity.window.decorView.findFocus()!!

    private fun row(): RecyclerView =
        generateSequence(focused().parent) { it.parent }.filterIsInstance<RecyclerView>().first()

    private fun position(): Int = row().let { it.getChildAdapterPosition(it.findContainingItemView(focused())!!) }
}

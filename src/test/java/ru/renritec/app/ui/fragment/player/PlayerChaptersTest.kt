package ru.renritec.app.ui.fragment.player

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle

/** …0018's description has time codes: right on the timeline shows its chapters' strip; a chapter of it seeks to its start. */
class PlayerChaptersTest : AppTest() {
    @Test
    fun theDescriptionsTimeCodesMakeChapters() {
        addClipDecoders()
        run.start()
        run.openVideo("10000000000000000000000000000018")
        assertTrue(run.texts().toString(), run.waitFor("Как устроены звёзды", 20))
        assertTrue((1..20).any { settle(1) { run.activity.window.decorView }; position() > 0 }) // playing: the strip's picture source is known
        run.press("DPAD_UP")
        assertTrue(run.activity.findViewById<View>(R.id.vpSeek).requestFocus())
        run.press("DPAD_RIGHT", 2)
        assertTrue(run.texts().toString(), run.activity.findViewById<View>(R.id.vpChapters).isShown)
        assertTrue(run.texts().toString(), listOf("Вступление", "Солнце", "Сверхновые").all { it in run.texts() })
        listOf("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER").forEach { run.press(it) }
        // Up lands on the strip, right moves to a later chapter, center seeks to its start, shown as the current chapter
        // (a loaded two-core machine played on 8 s after the seek before the check).
        val chapter = mapOf(1 to "Солнце", 2 to "Сверхновые")[position() / 60]
        assertTrue("${position()}", chapter != null && position() % 60 <= 20)
        assertEquals(chapter, run.activity.findViewById<TextView>(R.id.vpCurrentChapter).text.toString())
    }

    private fun position() = run.activity.findViewById<TextView>(R.id.vpPosition).text.split(":").fold(0) { s, p -> s * 60 + p.toInt() }
}

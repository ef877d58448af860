package ru.renritec.app.ui.fragment.player

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle

/** The player's remote, from a card of the main feed: seek on the timeline, back hides, center shows, pause, back closes. */
class PlayerControlsTest : AppTest() {
    @Test
    fun theRemoteDrivesThePlayer() {
        addClipDecoders()
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        // The menu's Главная, then the first card.
        (List(2) { "DPAD_LEFT" } + List(7) { "DPAD_UP" } + listOf("DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER")).forEach { run.press(it) }
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))

        assertTrue((1..20).any { settle(1) { run.activity.window.decorView }; position() > 0 }) // playing: the seek needs a prepared player
        val before = position()
        run.press("DPAD_RIGHT")
        assertTrue("$before -> ${position()}", position() >= before + 10)
        assertEquals(R.id.vpSeek, focusedId())

        run.press("BACK")
        assertFalse(run.texts().toString(), "Борщ за 30 минут" in run.texts())
        run.press("DPAD_CENTER")
        assertTrue(run.texts().toString(), "Борщ за 30 минут" in run.texts())

        // Down to the buttons' row (where it lands depends on the timeline's thumb), left to the play button at its
        // start, center pauses.
        listOf("DPAD_DOWN", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_CENTER").forEach { run.press(it) }
        assertEquals(R.id.vpPlay, focusedId())
        val paused = position()
        settle(2) { run.activity.window.decorView }
        assertEquals(paused, position())

        run.press("BACK")
        assertFalse(run.texts().toString(), "Борщ за 30 минут" in run.texts())
        run.press("BACK")
        assertTrue(run.texts().toString(), run.waitFor("Главная"))
        assertEquals(null, run.activity.findViewById(R.id.vpPosition))
        val events = java.net.URL(run.backend.baseUrl + "/stub/events").readText()
        assertTrue(Regex("\"vid\":\"10000000000000000000000000000001\"[^}]*\"e\":\"pause\"").containsMatchIn(events))
    }

    private fun focusedId() = run.activity.window.decorView.findFocus()?.id

    private fun position() = run.activity.findViewById<TextView>(R.id.vpPosition).text.split(":").fold(0) { s, p -> s * 60 + p.toInt() }
}

package ru.renritec.app.ui.fragment.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R

/** The 18+ stub, opened from the video's link: Нет has the remote's focus, Да (to its left) confirms and the video plays. */
class PlayerAdultTest : AppTest() {
    @Test
    fun anAdultVideoAsksAndPlaysOnYes() {
        addClipDecoders()
        run.start().press("DPAD_UP") // a remote's key: the window leaves touch mode, as a TV's is
        run.openVideo("10000000000000000000000000000016")
        val question = "Видео содержит материалы для взрослых. Вам уже есть 18 лет?"
        assertTrue(run.texts().toString(), run.waitFor(question, 20))
        // Robolectric's Activity.currentFocus is a stand-in field: the focus is read from the window's views.
        val focus = { run.activity.window.decorView.findFocus()?.id }
        assertEquals(R.id.vpeNegativeButton, focus())
        assertEquals(R.id.vpePositiveButton, run.press("DPAD_LEFT").let { focus() })
        run.press("DPAD_CENTER", 5)
        assertFalse(run.texts().toString(), question in run.texts())
        val events = java.net.URL(run.backend.baseUrl + "/stub/events").readText()
        assertTrue(events, Regex("\"vid\":\"10000000000000000000000000000016\"[^}]*\"e\":\"buffering_end\"").containsMatchIn(events))
    }
}

/*
 * Drives the player with remote keys and reads back what is on screen. open registers the
 * decoders, starts the app, opens the video and waits up to 20 for its title; only after that can
 * focus find the quality button. DPAD_DOWN from that button must show the panel's hint, and
 * DPAD_CENTER on the card holding the focus must switch the title.
 */
package ru.renritec.app.ui.fragment.player

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle

/** Down from the player's buttons opens the recommendations' panel; a card of it plays. */
class PlayerPanelsTest : AppTest() {
    @Test
    fun downOpensTheRecommendations() {
        open("10000000000000000000000000000001", "Борщ за 30 минут")
        focus(R.id.vpQualityButton)
        run.press("DPAD_DOWN")
        assertTrue(run.texts().toString(), "Нажмите «Назад», чтобы вернуться к просмотру" in run.texts())
        run.press("DPAD_CENTER")
        // Five settled seconds let the chosen card's video open before its title is compared.
        settle(5) { run.activity.window.decorView }
        assertEquals("Блины на молоке", run.activity.findViewById<TextView>(R.id.vpTitle).text.toString())
    }

    private fun open(id: String, title: String) {
        addClipDecoders()
        run.start()
        run.openVideo(id)
        assertTrue(run.texts().toString(), run.waitFor(title, 20))
    }

    /** Shows the controls and puts the focus on [id]. */
    private fun focus(id: Int) {
        run.press("DPAD_UP")
        assertTrue(run.activity.findViewById<View>(id).requestFocus())
    }
}

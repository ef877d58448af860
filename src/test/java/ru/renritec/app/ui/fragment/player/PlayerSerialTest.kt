package ru.renritec.app.ui.fragment.player

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle

/** A serial's first episode, opened by its link: down from the buttons shows its seasons and episodes; the second episode plays. */
class PlayerSerialTest : AppTest() {
    @Test
    fun theSerialPanelPlaysAnotherEpisode() {
        addClipDecoders()
        // Frames as the clock passes, as on a device: unpaused, each frame of the endless loader pushes Robolectric's clock
        // on, and one idle ran it through the presenter's 5-s serial wait before the served answer landed.
        ShadowChoreographer.setPaused(true)
        run.start()
        run.openVideo("10000000000000000000000000000012")
        assertTrue(run.texts().toString(), run.waitFor("Сезон 1, серия 1", 20))
        run.press("DPAD_UP")
        assertTrue(run.activity.findViewById<View>(R.id.vpQualityButton).requestFocus())
        run.press("DPAD_DOWN", 3)
        val texts = run.texts()
        assertTrue(texts.toString(), listOf("Сезон 1", "Сезон 2", "1 серия", "2 серия").all { it in texts })
        run.press("DPAD_RIGHT")
        run.press("DPAD_CENTER")
        settle(5) { run.activity.window.decorView }
        assertEquals("Дом у моря. Сезон 1, серия 2", run.activity.findViewById<TextView>(R.id.vpTitle).text.toString())
    }
}

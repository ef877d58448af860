package ru.renritec.app.ui.fragment.player

import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle

/** The tune list of …0001: BACK closes it; quality, speed and subtitles take effect; the subtitles stay on for the next open. */
class PlayerTuneTest : AppTest() {
    @Test
    fun theTuneListSetsQualitySpeedAndSubtitles() {
        addClipDecoders()
        run.start()
        open()
        tune(R.id.vpQualityButton)
        assertTrue(run.texts().toString(), "144p" in run.texts())
        run.press("BACK")
        assertFalse(run.texts().toString(), "144p" in run.texts())
        assertEquals(R.id.vpQualityButton, run.activity.window.decorView.findFocus()?.id)

        tune(R.id.vpQualityButton, "DPAD_UP", "DPAD_CENTER") // 144p, above Авто
        assertFalse(player().playerPresenter.playerController.quality.auto)

        tune(R.id.vpSpeedButton, "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER") // Обычная → 2
        assertTrue(run.texts().toString(), "2.0x" in run.texts())
        assertEquals(2.0, player().playerPresenter.playerController.currentPlayInfo.playbackSpeed.coefficient, 0.0)

        tune(R.id.vpSubtitleButton, "DPAD_DOWN", "DPAD_CENTER") // Выключены → Русский
        assertTrue(run.activity.findViewById<View>(R.id.subtitleView).isShown)
        run.press("BACK")
        run.press("BACK")
        open()
        assertTrue(run.activity.findViewById<View>(R.id.vpSubtitleButton).isActivated)
    }

    private fun open() {
        run.openVideo("10000000000000000000000000000001")
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))
        settle(2) { run.activity.window.decorView }
    }

    /** Shows the controls if hidden, puts the focus on [button], opens its list and presses [keys] in it. */
    private fun tune(button: Int, vararg keys: String) {
        run.press("DPAD_UP") // a remote's key: shows the controls, the window leaves touch mode
        assertTrue(run.activity.findViewById<View>(button).requestFocus())
        (listOf("DPAD_CENTER") + keys).forEach { run.press(it) }
    }

    private fun player() = (run.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().first()
}

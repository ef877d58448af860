/*
 * Plays a video from a playlist page and checks the playlist panel under the player's controls.
 * Signing in opens the channel, and the page's play button starts a video. Three DPAD_DOWN presses
 * from the quality button must then put the focus in vpprPlaylist, and DPAD_RIGHT followed by
 * DPAD_CENTER must switch the title to another video.
 */
package ru.renritec.app.ui.fragment.player

import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.showcase.click
import ru.renritec.app.ui.fragment.showcase.signInToChannel

/** A video played from a playlist page: down from the player's buttons shows the playlist's videos; another one plays. */
class PlayerPlaylistTest : AppTest() {
    @Test
    fun thePlaylistPanelPlaysItsVideos() {
        // Decoders go in before anything plays, since the players keep the decoder list they first
        // read.
        addClipDecoders()
        run.signInToChannel()
        run.click("Плейлисты") { it is Button }
        run.click("Лучшие рецепты") { it.hasOnClickListeners() }
        assertTrue(run.texts().toString(), run.waitFor("Сохранить"))
        assertTrue(run.activity.findViewById<View>(R.id.fpPLayButton).performClick())
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))
        run.press("DPAD_UP")
        assertTrue(run.activity.findViewById<View>(R.id.vpQualityButton).requestFocus())
        run.press("DPAD_DOWN", 3)
        assertTrue(run.texts().toString(), "Плейлист" in run.texts())
        assertTrue(run.activity.findViewById<View>(R.id.vpprPlaylist).hasFocus())
        run.press("DPAD_RIGHT")
        run.press("DPAD_CENTER")
        settle(5) { run.activity.window.decorView }
        assertEquals("Блины на молоке", run.activity.findViewById<TextView>(R.id.vpTitle).text.toString())
    }
}

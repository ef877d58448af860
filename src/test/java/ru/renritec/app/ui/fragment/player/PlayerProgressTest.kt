/*
 * Plays one video while signed in and checks its side effects: FLAG_KEEP_SCREEN_ON on the window,
 * the controls' auto-hide, Watch Next updates caught by Robolectric's content resolver, and
 * entries in PatchWallUtils' private history map. Playback must pass 5 s before Watch Next and the
 * history are read.
 */
package ru.renritec.app.ui.fragment.player

import android.media.tv.TvContract
import android.view.View
import android.view.WindowManager
import com.mitv.patchwall.support.media.HistoryVideo
import com.mitv.patchwall.support.media.PatchWallUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.showcase.signIn

/**
 * While …0001 plays (signed in): the screen is kept on, the controls hide by their timer, Watch Next and PatchWall get it;
 * closed while playing, the screen may sleep again and PatchWall gets the final position.
 */
class PlayerProgressTest : AppTest() {
    @Test
    fun playingKeepsTheScreenOnAndReportsProgress() {
        addClipDecoders()
        run.signIn()
        run.openVideo(VIDEO)
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))
        assertTrue(keptOn())

        run.press("DPAD_UP")
        assertTrue(run.activity.findViewById<View>(R.id.fpPlayback).isShown)
        // Four seconds with no key press let the controls' hide timer run out.
        settle(4) { run.activity.window.decorView }
        assertFalse(run.activity.findViewById<View>(R.id.fpPlayback).isShown)

        settle(8) { run.activity.window.decorView } // the Watch Next row is written every 10 s
        val watchNext = shadowOf(run.activity.contentResolver).updateStatements
            .filter { it.uri == TvContract.WatchNextPrograms.CONTENT_URI && it.contentValues.getAsString("internal_provider_id") == VIDEO }
        assertTrue(watchNext.map { it.contentValues }.toString(), watchNext.any { it.contentValues.getAsLong("last_playback_position_millis") > 5000 })
        @Suppress("UNCHECKED_CAST")
        val history = PatchWallUtils::class.java.getDeclaredField("history").apply { isAccessible = true }.get(PatchWallUtils) as MutableMap<String, HistoryVideo>
        assertEquals(185_000L, history[VIDEO]?.duration)

        run.press("MEDIA_PLAY_PAUSE")
        assertFalse(keptOn())
        run.press("MEDIA_PLAY_PAUSE")
        assertTrue(keptOn())
        // Clearing the map first means any entry found after closing was written by the close
        // itself.
        history.clear()
        // Three BACK presses leave the player, so vpPosition is gone from the activity afterwards.
        run.press("BACK", 3)
        assertEquals(null, run.activity.findViewById(R.id.vpPosition))
        assertFalse(keptOn())
        assertTrue(history[VIDEO]?.position.toString(), history[VIDEO]!!.position >= 5000)
    }

    /**
     * True while the window carries FLAG_KEEP_SCREEN_ON; pausing clears it and resuming sets it
     * again.
     */
    private fun keptOn() = run.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    private companion object {
        const val VIDEO = "10000000000000000000000000000001"
    }
}

/*
 * Opens videos by id with open, whose first call per test adds decoders, starts the app and
 * presses UP once, tracked by started. The tests cover a stream not yet started with its live
 * countdown, an ended stream, and a network failure. In that last case backend.streamsDown is set
 * during the load and cleared before the retry is pressed.
 */
package ru.renritec.app.ui.fragment.player

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.settle

/** The player's error screens, each for a video of the stand-in's data opened by its link. */
class PlayerErrorsTest : AppTest() {
    /**
     * Hours with any number of digits, then two-digit minutes and seconds: "1:05:09" matches,
     * "05:09" does not.
     */
    private val timer = Regex("\\d+:\\d\\d:\\d\\d")

    @Test
    fun notStartedVideosSayWhenTheLiveOneCountsDown() {
        open("10000000000000000000000000000022")
        assertTrue(run.texts().toString(), run.waitFor("Трансляция ещё не началась", 20))
        open("10000000000000000000000000000021")
        assertTrue(run.texts().toString(), run.waitFor("Прямой эфир скоро начнётся", 20))
        val left = run.texts().first { timer.matches(it) }
        settle(2) { run.activity.window.decorView }
        // After two settle steps the countdown text must have changed, which shows the timer is
        // ticking.
        assertNotEquals(left, run.texts().first { timer.matches(it) })
    }

    @Test
    fun anEndedStreamSaysSo() {
        open("10000000000000000000000000000023")
        assertTrue(run.texts().toString(), run.waitFor("Эфир закончился, запись появится позже.", 20))
    }

    /** The stream fails to load: the network error offers a retry (Повторить, left of Назад), which plays the video. */
    @Test
    fun aNetworkErrorRetries() {
        // Streams fail from the first load on; the error screen may take up to 40 s to appear.
        run.backend.streamsDown = true
        open("10000000000000000000000000000001")
        assertTrue(run.texts().toString(), run.waitFor("Повторить", 40))
        // Cleared before the retry, so the reload that retry starts can succeed.
        run.backend.streamsDown = false
        // LEFT moves the focus from Назад to Повторить.
        run.press("DPAD_LEFT").press("DPAD_CENTER", 5)
        assertFalse(run.texts().toString(), "Повторить" in run.texts())
        // The events log must record buffering_end for this id, which shows the retry actually
        // played the video.
        val events = java.net.URL(run.backend.baseUrl + "/stub/events").readText()
        assertTrue(Regex("\"vid\":\"10000000000000000000000000000001\"[^}]*\"e\":\"buffering_end\"").containsMatchIn(events))
    }

    /**
     * JUnit 4 makes a new instance for each test, so each test starts the app once.
     */
    private var started = false

    private fun open(id: String) {
        if (!started) addClipDecoders().also { run.start().press("DPAD_UP"); started = true }
        run.openVideo(id)
    }
}

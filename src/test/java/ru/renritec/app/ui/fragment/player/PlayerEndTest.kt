package ru.renritec.app.ui.fragment.player

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.showcase.signIn

/** What comes after a video and before it again: the end screen's next video, the continue-or-restart screen. */
class PlayerEndTest : AppTest() {
    /** Seeked to its end, a video shows the end screen, whose countdown plays the next video of the end-screen list. */
    @Test
    fun theEndScreenCountsDownToTheNextVideo() {
        open("10000000000000000000000000000020")
        assertTrue(run.texts().toString(), run.waitFor("Салат за пять минут", 20))
        repeat(6) { run.press("DPAD_RIGHT") }
        assertTrue(run.texts().toString(), run.waitFor("Следующее видео через", 30))
        val next = Regex("\"vid\":\"10000000000000000000000000000001\"[^}]*\"e\":\"buffering_end\"")
        assertTrue(run.texts().toString(), (1..20).any { settle(1) { run.activity.window.decorView }; next in events() })
    }

    /** Signed in, a video left midway asks, when opened again, whether to continue; continue plays on from the saved place. */
    @Test
    fun savedProgressAsksToContinue() {
        addClipDecoders()
        run.signIn()
        started = true
        open("10000000000000000000000000000001")
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))
        run.press("DPAD_RIGHT").press("DPAD_RIGHT", 3).press("BACK").press("BACK", 2)
        open("10000000000000000000000000000001")
        assertTrue(run.texts().toString(), run.waitFor("Продолжить просмотр", 20))
        assertTrue(run.texts().toString(), "Смотреть сначала" in run.texts())
        run.press("DPAD_CENTER", 3)
        assertTrue(run.texts().toString(), "Продолжить просмотр" !in run.texts())
        val position = run.activity.findViewById<TextView>(R.id.vpPosition).text.split(":").fold(0) { s, p -> s * 60 + p.toInt() }
        assertTrue("$position", position >= 10)
    }

    private var started = false

    private fun open(id: String) {
        if (!started) addClipDecoders().also { run.start().press("DPAD_UP"); started = true }
        run.openVideo(id)
    }

    private fun events() = java.net.URL(run.backend.baseUrl + "/stub/events").readText()
}

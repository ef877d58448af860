package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.renritec.app.AppTest
import ru.renritec.app.screenTexts
import ru.renritec.app.settle
import ru.renritec.main.feature.videostreaming.core.data.api.StreamApi
import ru.renritec.main.feature.videostreaming.core.data.api.request.RtStreamCreatingRequestModel
import ru.renritec.main.feature.videostreaming.runtime.service.LiveStreamingService
import ru.renritec.main.feature.videostreaming.runtime.service.StreamingServiceStateHolder
import ru.renritec.main.feature.videostreaming.streamingscreen.api.LiveStreamingHost

/**
 * The phone's streaming screen for a new stream in its host, camera and microphone allowed: it starts the streaming
 * service for the stream's RTMP address, shows the service's camera state, and ending the stream sets it done on the
 * server, tells the host and stops the service.
 */
class LiveStreamingTest : AppTest() {
    class Host : FragmentActivity(), LiveStreamingHost {
        var stopped = false
        override fun onStreamStopped() { stopped = true }
        override fun shareStream(url: String) = Unit
    }

    @Ignore("hangs in AppRun.stop(): its settle(1) never leaves Choreographer frames after this test (to be found)")
    @Test
    fun theStreamingScreenStartsItsServiceAndEndsTheStream() {
        run.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val api = GlobalContext.get().get<StreamApi>()
        val id = runBlocking { api.createStream(RtStreamCreatingRequestModel("Мой эфир", null, 1)) }.videoId!!
        val screen = Robolectric.buildActivity(Host::class.java).setup()
        val host = screen.get()
        val fragment = LiveStreamingFragment().apply { arguments = bundleOf("stream_id" to id) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        var started = shadowOf(app).nextStartedService
        for (i in 1..10) if (started == null) { settle(1); started = shadowOf(app).nextStartedService }
        assertEquals(LiveStreamingService::class.java.name, started!!.component!!.className)
        assertEquals("rtmp://127.0.0.1/live/key-$id", StreamingServiceStateHolder.getConfiguration().streamUrl)
        // Android starts the declared service; the screen then shows the camera state of the stream it publishes.
        val service = Robolectric.buildService(LiveStreamingService::class.java, started).create().startCommand(0, 1)
        fun roots(): List<View> = listOf(host.window.decorView) + ShadowDialog.getShownDialogs().map { it.window!!.decorView }
        fun texts() = roots().flatMap(::screenTexts)
        for (i in 1..10) if ("Камера недоступна" !in texts()) settle(1)
        assertTrue(texts().toString(), "Камера недоступна" in texts())

        fun View.composeRoots(): List<ViewRootForTest> = listOfNotNull(this as? ViewRootForTest) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).composeRoots() } } ?: emptyList())
        fun SemanticsNode.find(text: String): SemanticsNode? =
            if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) this else children.firstNotNullOfOrNull { it.find(text) }
        fun click(text: String) {
            var n = roots().flatMap { it.composeRoots() }.firstNotNullOf { it.semanticsOwner.unmergedRootSemanticsNode.find(text) }
            while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
            n.config[SemanticsActions.OnClick].action!!()
            settle(1)
        }
        while (shadowOf(app).nextStoppedService != null) Unit // the stops asked for before the stream's address was known
        click("Начать трансляцию")
        click("Завершить трансляцию")
        click("Завершить")
        for (i in 1..10) if (!host.stopped) settle(1)
        assertTrue(host.stopped)
        assertEquals("done", runBlocking { api.getInfoRequest(id) }.streamStatus)
        assertEquals(LiveStreamingService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        screen.pause().stop().destroy() // its composition, left running, would stall the run's end
        service.destroy()
    }
}

package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.util.Size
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.StreamConfigurationMapBuilder
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.main.feature.videostreaming.core.data.api.StreamApi
import ru.renritec.main.feature.videostreaming.core.data.api.request.RtStreamCreatingRequestModel
import ru.renritec.main.feature.videostreaming.runtime.VideoStreaming
import ru.renritec.main.feature.videostreaming.runtime.VideoStreamingState
import ru.renritec.main.feature.videostreaming.runtime.service.LiveStreamingService
import ru.renritec.main.feature.videostreaming.runtime.service.StreamingServiceStateHolder
import ru.renritec.main.feature.videostreaming.streamingscreen.api.LiveStreamingHost

/**
 * The phone's streaming screen for a new stream in its host, on a device with a back camera, camera and microphone
 * allowed: the streaming service it starts goes foreground with its notification and gets the camera; starting the
 * stream connects the RTMP client to the stream's address from the server; ending it sets the stream done, tells the
 * host, and the stopped service disconnects. Leaving the screen after the app came back from the background stops the
 * service too.
 */
class LiveStreamingTest : AppTest() {
    class Host : FragmentActivity(), LiveStreamingHost {
        var stopped = false
        override fun onStreamStopped() { stopped = true }
        override fun shareStream(url: String) = Unit
    }

    @Test
    fun theScreenStreamsToTheStreamsAddressThroughItsServiceAndEndsIt() {
        // Frames as the clock passes: unpaused, an endless Compose animation (an InfiniteTransition) asks for frame after
        // frame, each vsync moves Robolectric's clock on, and the looper never idles (AppRun.stop hung in its settle).
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(camera).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            // The map takes the HAL's formats: ImageFormat's PRIVATE and YUV_420_888, and BLOB (0x21) for JPEG.
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, Size(1280, 720)).addOutputSize(ImageFormat.YUV_420_888, Size(1280, 720))
                .addOutputSize(0x21, Size(1280, 720)).build())
        }
        Shadow.extract<ShadowCameraManager>(app.getSystemService(CameraManager::class.java)).addCamera("0", camera)
        run.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val api = GlobalContext.get().get<StreamApi>()
        val id = runBlocking { api.createStream(RtStreamCreatingRequestModel("Мой эфир", null, 1)) }.videoId!!
        app.startActivity(Intent(app, Host::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        val host = run.activity as Host
        val fragment = LiveStreamingFragment().apply { arguments = bundleOf("stream_id" to id) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val name = LiveStreamingService::class.java.name
        fun started() = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == name }
        var started = started()
        for (i in 1..10) if (started == null) { settle(1); started = started() }
        // Android starts the declared service: it goes foreground and prepares the camera for the screen.
        val service = Robolectric.buildService(LiveStreamingService::class.java, started!!).create().startCommand(0, 1)
        assertEquals("Идёт трансляция", shadowOf(service.get()).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE))
        val streaming = (StreamingServiceStateHolder.observe().value as StreamingServiceStateHolder.State.Started).videoStreaming
        for (i in 1..20) if (streaming.observe().value != VideoStreamingState.Available) settle(1) { host.window.decorView }
        assertEquals(VideoStreamingState.Available, streaming.observe().value)

        fun roots(): List<View> = listOf(host.window.decorView) + ShadowDialog.getShownDialogs().map { it.window!!.decorView }
        fun View.composeRoots(): List<ViewRootForTest> = listOfNotNull(this as? ViewRootForTest) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).composeRoots() } } ?: emptyList())
        fun SemanticsNode.find(text: String): SemanticsNode? =
            if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) this else children.firstNotNullOfOrNull { it.find(text) }
        fun click(text: String) {
            var n = roots().flatMap { it.composeRoots() }.firstNotNullOf { it.semanticsOwner.unmergedRootSemanticsNode.find(text) }
            while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
            n.config[SemanticsActions.OnClick].action!!()
            settle(1) { host.window.decorView }
        }
        // The RTMP stand-in's address while connected (null once disconnected).
        val rtmp = VideoStreaming::class.java.getDeclaredField("rtmpClient").apply { isAccessible = true }.get(streaming)
        fun rtmpUrl() = rtmp.javaClass.getDeclaredField("url").apply { isAccessible = true }.get(rtmp)
        while (shadowOf(app).nextStoppedService != null) Unit // the stops asked for before the stream's address was known
        click("НАЧАТЬ ТРАНСЛЯЦИЮ")
        for (i in 1..10) if (rtmpUrl() == null) settle(1)
        assertEquals("rtmp://127.0.0.1/live/key-$id", rtmpUrl())
        assertTrue(streaming.observe().value.isStreaming)

        click("ЗАВЕРШИТЬ ТРАНСЛЯЦИЮ")
        click("ЗАВЕРШИТЬ")
        for (i in 1..10) if (!host.stopped) settle(1)
        assertTrue(host.stopped)
        assertEquals("done", runBlocking { api.getInfoRequest(id) }.streamStatus)
        assertTrue(generateSequence { shadowOf(app).nextStoppedService }.any { it.component?.className == name })
        service.destroy()
        assertNull(rtmpUrl())
    }

    @Test
    fun leavingTheScreenAfterTheAppCameBackFromTheBackgroundStopsTheService() {
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        run.start()
        val id = runBlocking { GlobalContext.get().get<StreamApi>().createStream(RtStreamCreatingRequestModel("Мой эфир", null, 1)) }.videoId!!
        val host = Robolectric.buildActivity(Host::class.java).setup()
        val fragment = LiveStreamingFragment().apply { arguments = bundleOf("stream_id" to id) }
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val name = LiveStreamingService::class.java.name
        fun asked(next: () -> Intent?) = generateSequence(next).any { it.component?.className == name }
        var started = false
        for (i in 1..10) if (!started) { settle(1); started = asked { shadowOf(app).nextStartedService } }
        assertTrue(started)

        // The app goes to the background (its state saved) and comes back; then the user leaves the screen.
        host.pause().stop().saveInstanceState(Bundle()).restart().resume()
        while (shadowOf(app).nextStoppedService != null) Unit
        host.get().supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertTrue(asked { shadowOf(app).nextStoppedService })
    }
}

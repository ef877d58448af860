/*
 * Hosts StreamCreatingFragment in a bare FragmentActivity that implements the form's
 * parent-activity interface. Fragments the host is asked to show go on the back stack, the
 * rationale dialog confirms at once, and the streaming-screen call only records the stream id. One
 * test hands a title in through ScreenResultDispatcher, publishes and reads the created stream
 * back from the StreamApi in Koin; the other checks that focusing the title opens one editor.
 */
package ru.renritec.stream_creating.presentation.fragment

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.main.feature.videostreaming.core.data.api.StreamApi
import ru.renritec.main.feature.videostreaming.streamcreating.R
import ru.renritec.stream_creating.presentation.di.StreamCreatingApi
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorScreenResult

/** The stream form in a phone host: a title from the editor enables publish; with camera and microphone allowed, it creates the stream with its settings and asks the host for its streaming screen. */
class StreamCreatingTest : AppTest() {
    class Host : FragmentActivity(), StreamCreatingApi.ParentActivity {
        /**
         * Stays null until showLiveStreamingFragment runs; the publish test polls it to learn that
         * the stream was created.
         */
        var streaming: String? = null
        override fun getCategorySelectorAlertDialogTheme() = 0
        override fun showFragment(fragment: Fragment) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        }
        override fun closeLastFragment() = Unit
        override fun showLiveStreamingFragment(streamId: String) { streaming = streamId }
        override fun showLiveStreamPermissionsRationaleDialog(onConfirm: () -> Unit) = onConfirm()
        override fun showLiveStreamPermissionsDeniedDialog() = Unit
    }

    @Test
    fun publishCreatesTheStreamAndOpensItsStreamingScreen() {
        run.start()
        // Granted before the fragment exists, so the permission checks made on publish already
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, StreamCreatingFragment()).commitNow()
        val publish = host.findViewById<View>(R.id.streamCreatingCompleteButton)
        assertFalse(publish.isEnabled)
        // The title editor hands its text back as TextEditorViewModel does.
        ScreenResultDispatcher.getInstance().dispatchResult(TextEditorScreenResult(true, "Мой эфир", "CHANGE_TEXT_NAME_REQUEST_ID"))
        settle(1)
        assertTrue(publish.isEnabled)
        publish.performClick()
        // Settles at most ten times, and only while no stream id has come back.
        for (i in 1..10) if (host.streaming == null) settle(1)
        assertEquals("stream1", host.streaming)
        val info = runBlocking { GlobalContext.get().get<StreamApi>().getInfoRequest("stream1") }
        // Expects the editor's title with public access, not hidden and chat not hidden.
        assertEquals(listOf("Мой эфир", "public", false, false), listOf(info.title, info.accessStatus, info.isHidden, info.hideChat))
    }

    @Test
    fun tappingTheTitleOpensItsEditorOnce() {
        run.start()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, StreamCreatingFragment()).commitNow()
        // The title field takes the focus and opens the editor, whose field then takes the focus from it.
        host.findViewById<View>(R.id.streamCreatingNameText).requestFocus()
        settle(2)
        // Each showFragment adds a back stack entry, so one entry means the editor was opened
        // once, not again when its own field took the focus.
        assertEquals(1, host.supportFragmentManager.backStackEntryCount)
    }
}

/*
 * Lets the app find a speech recognizer and a microphone under Robolectric: the shadow package
 * manager gets a package with a service that answers the RecognitionService intent, and BuiltInMic
 * reports one microphone. With the search tab selected, the test clicks the Compose mic button
 * through its semantics tree and checks that the permission request names only RECORD_AUDIO. It
 * then grants that permission, hands a spoken word to the newest shadow recognizer and waits for
 * the matching title.
 */
package ru.renritec.speechrecognition.tv

import android.Manifest
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.*
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import ru.renritec.app.*
import ru.renritec.app.R
import ru.renritec.app.ui.collapsibleNavMenu.model.MainTab

/** Voice search on a TV with Google services and a microphone: the mic button asks for RECORD_AUDIO, the recognizer's result is searched. */
@Config(shadows = [VoiceSearchTest.BuiltInMic::class])
class VoiceSearchTest : AppTest() {
    /** The TV's built-in microphone, which Robolectric's AudioManager lacks. */
    @Implements(AudioManager::class)
    class BuiltInMic : ShadowAudioManager() {
        /**
         * Calls AudioManager's static microphoneInfoFromAudioDeviceInfo by reflection on a built
         * device of type TYPE_BUILTIN_MIC, so the list holds exactly one microphone.
         */
        @Implementation
        protected fun getMicrophones(): List<MicrophoneInfo> = listOf(
            ReflectionHelpers.callStaticMethod(AudioManager::class.java, "microphoneInfoFromAudioDeviceInfo",
                ClassParameter.from(AudioDeviceInfo::class.java, AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_MIC).build())),
        )
    }


    @Test
    fun theMicButtonAsksForTheMicrophoneAndSearchesWhatWasSaid() {
        val app = RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val recognizer = ComponentName("com.google.android.gms", "Recognizer")
        pm.addServiceIfNotPresent(recognizer)
        pm.addIntentFilterForService(recognizer, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        run.start()
        (run.activity as MainActivity).router.selectTab(MainTab.SEARCH_TAB, true)
        assertTrue(run.texts().toString(), run.waitFor("Поиск"))

        val a = run.activity
        val root = a.findViewById<ViewGroup>(R.id.speechRecognitionButton).getChildAt(0) as ViewRootForTest
        // Invokes the first OnClick action met in preorder and returns its result; a node without
        // one tries its children in turn and stops at the first that reports true.
        fun SemanticsNode.click(): Boolean = config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: children.any { it.click() }
        assertTrue(root.semanticsOwner.unmergedRootSemanticsNode.click())
        // Gives the request intent with its request code, which onRequestPermissionsResult below
        // must get back.
        val asked = shadowOf(a).nextStartedActivityForResult
        shadowOf(app).nextStartedActivity
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList())
        // Recording the grant in the shadow application before the callback runs makes permission
        // checks made from that callback return granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        a.onRequestPermissionsResult(asked.requestCode, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle(1) { run.activity.window.decorView }

        // A non-null last intent shows that startListening was called on the newest recognizer.
        val listening = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        assertTrue(listening.lastRecognizerIntent != null)
        // Delivers one phrase under RESULTS_RECOGNITION to the recognizer's listener, as a
        // finished recognition does.
        listening.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("кот")) })
        assertTrue(run.texts().toString(), run.waitFor("Мультик про кота"))
    }
}

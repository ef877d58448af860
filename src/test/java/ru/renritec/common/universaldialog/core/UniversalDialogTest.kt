/*
 * Grants the microphone permission and opens the speech-recognition screen through the router,
 * with a debug configuration that emulates AUDIO_ERROR. It finds the single
 * UniversalDialogFragment in the fragment tree and clicks its first Compose button through the
 * semantics tree. After settling, the latest popup window must contain the microphone error text.
 */
package ru.renritec.common.universaldialog.core

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs.DebugConfiguration
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs.SpeechRecognitionServiceType

/** The debug panel's test recognition screen: a universal dialog with the mic button, whose emulated recognizer error shows the alert popup. */
class UniversalDialogTest : AppTest() {
    /**
     * Returns this node's click action or, searching depth first, that of the first descendant
     * that has one.
     */
    private fun SemanticsNode.onClick(): (() -> Boolean)? =
        config.getOrNull(SemanticsActions.OnClick)?.action ?: children.firstNotNullOfOrNull { it.onClick() }

    @Test
    fun theDebugRecognitionDialogShowsTheEmulatedError() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        // As the debug panel's "Тестовое распознавание" opens it, with "Эмулировать ошибку рекогнайзера" on.
        val debug = DebugConfiguration(3000, 2000, false, 5, true, true, "AUDIO_ERROR", false, SpeechRecognitionServiceType.GOOGLE)
        (run.activity as MainActivity).router.toSpeechRecognitionScreen(SpeechRecognitionScreenArgs(true, debugConfiguration = debug, identifier = "test"))
        settle(2) { run.activity.window.decorView }

        // Collects fragments recursively through their child managers, so a dialog nested inside
        // another fragment is also found.
        fun all(fm: FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // single() fails the test if there is no such dialog or more than one.
        val dialog = all((run.activity as FragmentActivity).supportFragmentManager).filterIsInstance<UniversalDialogFragment>().single()
        // Depth-first search for the first node whose role is Button. With several buttons, only
        // the first one found is clicked.
        fun SemanticsNode.button(): SemanticsNode? = if (config.getOrNull(SemanticsProperties.Role) == Role.Button) this else children.firstNotNullOfOrNull { it.button() }
        ((dialog.view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.button()!!.onClick()!!()
        settle(2) { run.activity.window.decorView }
        // The popup recorded last by the shadow application; !! fails the test if no popup was
        // shown.
        val popup = shadowOf(app).latestPopupWindow!!
        // Gathers every TextView text under a view, depth first, so the alert is found however
        // deeply the popup nests it.
        fun View.texts(): List<String> = listOfNotNull((this as? TextView)?.text?.toString()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())
        assertTrue(popup.contentView.texts().toString(), "Не удалось получить звук с микрофона" in popup.contentView.texts())
    }
}

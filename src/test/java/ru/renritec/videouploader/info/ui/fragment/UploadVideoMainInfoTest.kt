/*
 * After run.start(), a Host activity implements both parent-activity interfaces. loadKoinModules
 * adds singles for the mini-player padding, for a category router that shows the selector through
 * the host and for a back router that pops the host's back stack. The test gets the new-video
 * fragment for a temp file from UploadVideoInfoKoinApi, sets the title in the text editor and
 * clicks a category's Compose row. It then publishes, confirms the dialog, waits for two closes
 * and checks the fields in the server's recorded events.
 */
package ru.renritec.videouploader.info.ui.fragment

import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import java.io.File
import java.net.URL
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import ru.renritec.app.AppTest
import ru.renritec.app.screenTexts
import ru.renritec.app.settle
import ru.renritec.common.navigation.routers.BackRouter
import ru.renritec.core.ui.ContentPaddingForPlayerMiniStateManager
import ru.renritec.main.navigation.args.CategorySelectorArgs
import ru.renritec.main.navigation.routers.UploadVideoCategoryRouter
import ru.renritec.player.plugin.renritec.playerevents.ui.PlayerUiMode
import ru.renritec.videouploader.categoryselector.ui.fragment.UploadVideoCategoryFragment
import ru.renritec.videouploader.info.R
import ru.renritec.videouploader.info.api.UploadVideoInfoApi
import ru.renritec.videouploader.info.api.UploadVideoInfoKoinApi
import ru.renritec.videouploader.info.ui.model.VideoGalleryInfo
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorApi

/** The new video's form as the phone root opens it, in its host: the title from the text editor, the category picked in the selector the router opens, publish; the server gets the filled data, the form closes. */
class UploadVideoMainInfoTest : AppTest() {
    class Host : FragmentActivity(), UploadVideoInfoApi.ParentActivity, TextEditorApi.ParentActivity {
        /**
         * Counts closeLastFragment calls; the test waits for exactly two after publishing.
         */
        var closed = 0
        override fun getCategorySelectorAlertDialogTheme() = 0
        override fun showFragment(fragment: Fragment) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        }
        override fun closeLastFragment() {
            closed++
            supportFragmentManager.popBackStack()
        }
    }

    @Test
    fun theFilledFormIsPublished() {
        // A device starts the manifest's androidx.startup provider (WorkManager's initializer) before the app.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ru.renritec.app.androidx-startup")
        run.start()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The phone root's parts: its mini player's padding, its router to the category screen and its back.
        loadKoinModules(module {
            // The padding manager starts in PlayerUiMode.Hidden, as this host has no mini player.
            single { ContentPaddingForPlayerMiniStateManager().apply { state = MutableStateFlow(PlayerUiMode.Hidden) } }
            single<UploadVideoCategoryRouter> {
                object : UploadVideoCategoryRouter {
                    override fun toUploadVideoCategoryScreen(args: CategorySelectorArgs) {
                        host.showFragment(UploadVideoCategoryFragment.newInstance(args))
                    }
                }
            }
            single<BackRouter> { object : BackRouter { override fun back() { host.supportFragmentManager.popBackStack() } } }
        })
        val koin = GlobalContext.get()
        // Koin resolves each get() by the constructor's parameter type, so all five need a
        // definition, the ones just loaded included.
        val api = UploadVideoInfoKoinApi(koin.get(), koin.get(), koin.get(), koin.get(), koin.get())
        // A real 1000-byte file whose length() goes into the gallery info; deleteOnExit removes it
        // when the JVM exits.
        val file = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(1000)); deleteOnExit() }
        host.showFragment(api.getNewVideoFragment(VideoGalleryInfo(file.path, "0:05", "clip.mp4", 5000, file.length()), "new"))
        settle(1)
        val publish = host.findViewById<View>(R.id.uploadVideoCompleteButton)
        // The name field starts with the file name passed in, yet publish is still off.
        assertEquals("clip.mp4", host.findViewById<EditText>(R.id.uploadVideoNameText).text.toString())
        assertFalse(publish.isEnabled)

        // A bare ACTION_UP at the origin is the touch the name field reacts to; the next lines
        // then find the text editor's field and its Done button.
        host.findViewById<View>(R.id.uploadVideoNameText).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        settle(1)
        host.findViewById<EditText>(R.id.uploadVideoInfoEditText).setText("Мой ролик")
        host.findViewById<View>(R.id.tvDone).performClick()
        settle(1)
        host.findViewById<View>(R.id.uploadVideoCategoryTypeContainer).performClick()
        // The selector lists the server's categories; the row "Спорт" hands it back and closes the selector.
        for (i in 1..30) if ("Спорт" !in screenTexts(host.window.decorView)) settle(1) { host.window.decorView }
        // The selector is the last fragment added; its view's first child is taken as the Compose
        // root.
        val selector = (host.supportFragmentManager.fragments.last().view as ViewGroup).getChildAt(0) as ViewRootForTest
        fun SemanticsNode.find(p: (SemanticsNode) -> Boolean): SemanticsNode? = if (p(this)) this else children.firstNotNullOfOrNull { it.find(p) }
        // Preorder search for the first node whose Text list holds exactly "Спорт".
        var row = selector.semanticsOwner.unmergedRootSemanticsNode.find { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Спорт" } }!!
        // The label node may lack a click action, so the search climbs to the nearest ancestor
        // that has OnClick; parent!! fails at the root if none does.
        while (SemanticsActions.OnClick !in row.config) row = row.parent!!
        row.config[SemanticsActions.OnClick].action!!()
        settle(1)
        assertEquals("Мой ролик", host.findViewById<EditText>(R.id.uploadVideoNameText).text.toString())
        assertTrue(publish.isEnabled)

        publish.performClick()
        settle(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits up to thirty settles for the second closeLastFragment after the latest dialog's
        // positive button was pressed.
        for (i in 1..30) if (host.closed < 2) settle(1)
        assertEquals(2, host.closed)
        // Keeps the text after the first "video_data" key; if the key is absent, substringAfter
        // returns the whole text.
        val data = URL(run.backend.baseUrl + "/stub/events").readText().substringAfter("\"video_data\"")
        // Pairs are matched as substrings, so each must appear with no spaces around the colon.
        assertTrue(data, listOf("\"category\":\"2\"", "\"title\":\"Мой ролик\"", "\"is_hidden\":false").all { it in data })
    }
}

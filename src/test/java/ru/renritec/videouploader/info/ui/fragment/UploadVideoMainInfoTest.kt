package ru.renritec.videouploader.info.ui.fragment

import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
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
import ru.renritec.app.settle
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.core.ui.ContentPaddingForPlayerMiniStateManager
import ru.renritec.main.navigation.args.CategoryItemArgs
import ru.renritec.main.navigation.args.CategorySelectorArgs
import ru.renritec.main.navigation.results.CategorySelectorResult
import ru.renritec.main.navigation.routers.UploadVideoCategoryRouter
import ru.renritec.player.plugin.renritec.playerevents.ui.PlayerUiMode
import ru.renritec.videouploader.info.R
import ru.renritec.videouploader.info.api.UploadVideoInfoApi
import ru.renritec.videouploader.info.api.UploadVideoInfoKoinApi
import ru.renritec.videouploader.info.ui.model.VideoGalleryInfo
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorApi

/** The new video's form as the phone root opens it, in its host: the title from the text editor, the category handed back for the router's request, publish; the server gets the filled data, the form closes. */
class UploadVideoMainInfoTest : AppTest() {
    class Host : FragmentActivity(), UploadVideoInfoApi.ParentActivity, TextEditorApi.ParentActivity {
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
        // The phone root's parts: its mini player's padding and its router to the category screen.
        var routed: CategorySelectorArgs? = null
        loadKoinModules(module {
            single { ContentPaddingForPlayerMiniStateManager().apply { state = MutableStateFlow(PlayerUiMode.Hidden) } }
            single<UploadVideoCategoryRouter> {
                object : UploadVideoCategoryRouter {
                    override fun toUploadVideoCategoryScreen(args: CategorySelectorArgs) { routed = args }
                }
            }
        })
        val koin = GlobalContext.get()
        val api = UploadVideoInfoKoinApi(koin.get(), koin.get(), koin.get(), koin.get(), koin.get())
        val file = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(1000)); deleteOnExit() }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.showFragment(api.getNewVideoFragment(VideoGalleryInfo(file.path, "0:05", "clip.mp4", 5000, file.length()), "new"))
        settle(1)
        val publish = host.findViewById<View>(R.id.uploadVideoCompleteButton)
        assertEquals("clip.mp4", host.findViewById<EditText>(R.id.uploadVideoNameText).text.toString())
        assertFalse(publish.isEnabled)

        host.findViewById<View>(R.id.uploadVideoNameText).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        settle(1)
        host.findViewById<EditText>(R.id.uploadVideoInfoEditText).setText("Мой ролик")
        host.findViewById<View>(R.id.tvDone).performClick()
        settle(1)
        host.findViewById<View>(R.id.uploadVideoCategoryTypeContainer).performClick()
        // The selector's pick, as UploadVideoCategoryViewModel.onCategoryClicked hands it back.
        ScreenResultDispatcher.getInstance().dispatchResult(CategorySelectorResult(true, CategoryItemArgs(2, "Спорт"), routed!!.resultRequestId))
        settle(1)
        assertEquals("Мой ролик", host.findViewById<EditText>(R.id.uploadVideoNameText).text.toString())
        assertTrue(publish.isEnabled)

        publish.performClick()
        settle(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        for (i in 1..30) if (host.closed < 2) settle(1)
        assertEquals(2, host.closed)
        val data = URL(run.backend.baseUrl + "/stub/events").readText().substringAfter("\"video_data\"")
        assertTrue(data, listOf("\"category\":\"2\"", "\"title\":\"Мой ролик\"", "\"is_hidden\":false").all { it in data })
    }
}

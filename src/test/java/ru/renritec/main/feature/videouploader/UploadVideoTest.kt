/*
 * Hands a temporary 300,000-byte file to UploadVideoManager, which returns the video id. A
 * main-scope collector gathers that id's upload states while the looper is settled, until one is
 * Succeeded. The last state must be Succeeded("sid1"), and a notification titled with the video's
 * name must say the upload finished.
 */
package ru.renritec.main.feature.videouploader

import android.app.Notification
import android.app.NotificationManager
import androidx.startup.InitializationProvider
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.main.feature.videouploader.api.UploadState
import ru.renritec.main.feature.videouploader.api.UploadVideoManager
import ru.renritec.videouploader.core.model.AccessType
import ru.renritec.videouploader.core.model.VideoDescriptionModel

/** The manager opens an upload session, the app's WorkManager runs UploadVideoWorker, the handler posts the result. */
class UploadVideoTest : AppTest() {
    @Test
    fun aVideoIsUploadedByItsWorker() {
        // A device starts the manifest's androidx.startup provider (WorkManager's initializer) before the app.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ru.renritec.app.androidx-startup")
        run.start()
        val app = RuntimeEnvironment.getApplication()
        // Posting notifications needs this runtime permission; without it the final notification
        // check would find nothing.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // Only the file's size matters here: all bytes are zero, and deleteOnExit removes it when
        // the JVM ends.
        val file = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(300_000)); deleteOnExit() }
        val manager = GlobalContext.get().get<UploadVideoManager>()
        val description = VideoDescriptionModel("Мой ролик", accessType = AccessType.ALL, thumbnailUrl = null)
        val videoId = runBlocking { manager.upload(file.path, description) }
        val states = ArrayList<UploadState>()
        // The collector runs on the main dispatcher, so it only receives states while settle
        // drives the looper.
        val job = MainScope().launch { manager.observeUploadState(videoId).collect { states += it } }
        // Up to 30 settles; each pass checks first and skips settling once a Succeeded state has
        // been collected.
        repeat(30) { if (states.none { it is UploadState.Succeeded }) settle(1) }
        // Cancelling stops the collector so it does not outlive the test's app run.
        job.cancel()
        assertEquals(UploadState.Succeeded("sid1"), states.last())
        // The shadow keeps every notification the app has posted, so any one of them may match.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(posted.any {
            it.extras.getString(Notification.EXTRA_TITLE) == "Мой ролик" &&
                it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Видео загружено"
        })
    }
}

/*
 * Runs MediaPickerManagerImpl on a real ComponentActivity, with a fake content provider standing
 * in for the gallery. Each pick starts the request on an unconfined coroutine, which runs until it
 * launches the system picker. The test then takes that started intent, feeds back a result and
 * awaits the picker's answer. Video 7 must come back as a VideoItemGallery, video 8 as a failure,
 * and a cancel as null.
 */
package ru.renritec.common.mediapicker

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import androidx.activity.ComponentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.renritec.common.mediapicker.model.FailureGallery
import ru.renritec.common.mediapicker.model.MediaType
import ru.renritec.common.mediapicker.model.VideoItemGallery

/** The media picker on its activity: the system picker's answer is read from the media store; a broken file fails, a cancel gives null. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaPickerTest {
    /** The device's media store: video 7 lasts 75 s, video 8 has no duration. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Each query returns one row whose three values fill the requested columns in order. Video
         * 7 gets a name, a size of 2048 and 75000 ms; any other id gets a null size and zero
         * duration.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p).apply {
            addRow(if (uri.lastPathSegment == "7") arrayOf<Any?>("cat.mp4", 2048L, 75_000L) else arrayOf<Any?>("broken.mp4", null, 0L))
        }
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aPickedVideoIsReadAndABrokenOneFails() {
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        // Attached in the activity's onCreate; results reach the picker once the activity has started.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = host.get()
        val picker = MediaPickerManagerImpl(activity).apply { attach(activity) }
        host.start().resume()

        fun pick(answer: Intent?) = runBlocking {
            // Unconfined runs the call until it first suspends, so the picker's request has
            // already started when the next line looks for it.
            val picked = CoroutineScope(Dispatchers.Unconfined).async { picker.getMediaGalleryOrNull(MediaType.VIDEO) }
            val asked = shadowOf(activity).nextStartedActivityForResult
            // A null answer stands for the user cancelling: RESULT_CANCELED with no data.
            shadowOf(activity).receiveResult(asked.intent, if (answer == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, answer)
            picked.await()
        }

        val video = pick(Intent().setData(Uri.parse("content://gallery/video/7"))) as VideoItemGallery
        // 75000 ms is shown as "1:15", one minute and 15 seconds.
        assertEquals(listOf("cat.mp4", "1:15", "2048"), listOf(video.displayName, video.duration, video.size.toString()))
        assertTrue(pick(Intent().setData(Uri.parse("content://gallery/video/8"))) is FailureGallery.FailureItem)
        assertNull(pick(null))
    }
}

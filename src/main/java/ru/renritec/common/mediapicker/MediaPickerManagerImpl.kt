/*
 * Lets a suspending caller wait for the answer of the system photo picker. attach registers the
 * picker and its callback. Each call to getMediaGalleryOrNull stores a new deferred in pending,
 * launches the picker and awaits the uri that the callback completes it with. The picked uri is
 * then queried in the media store for its name, size and duration.
 */
package ru.renritec.common.mediapicker

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.common.mediapicker.model.BaseMediaGallery
import ru.renritec.common.mediapicker.model.FailureGallery
import ru.renritec.common.mediapicker.model.MediaType
import ru.renritec.common.mediapicker.model.VideoItemGallery

/**
 * Picks a file with the system photo picker of the activity attached by [attach] (in its
 * onCreate, before it starts) and reads its name, size and duration from the media store.
 */
class MediaPickerManagerImpl(private val context: Context) : MediaPickerManager {

    /**
     * Stays null until attach runs; until then getMediaGalleryOrNull returns null without opening
     * anything.
     */
    private var launcher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * Holds the deferred of the latest call. The callback completes whichever deferred is stored
     * at that moment.
     */
    private var pending: CompletableDeferred<Uri?>? = null

    fun attach(activity: ComponentActivity) {
        launcher = activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            pending?.complete(uri)
        }
    }

    override suspend fun getMediaGalleryOrNull(type: MediaType): BaseMediaGallery? {
        val launcher = launcher ?: return null
        val result = CompletableDeferred<Uri?>()
        // Stored before launch, so the callback already finds it when the picker answers.
        pending = result
        // Asks the picker for videos only.
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
        // The picker gives a null uri when the user backs out, and that ends the call with null.
        val uri = result.await() ?: return null
        // The media store query blocks, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) { readVideo(uri) }
    }

    private fun readVideo(uri: Uri): BaseMediaGallery {
        val columns = arrayOf(
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
        )
        // A query that throws is turned into null, so it ends the same way as a null cursor: in
        // FailureOpen.
        val cursor = runCatching { context.contentResolver.query(uri, columns, null, null, null) }.getOrNull()
            ?: return FailureGallery.FailureOpen(OPEN_ERROR_TITLE, OPEN_ERROR_MESSAGE)
        return cursor.use {
            if (!it.moveToFirst()) return FailureGallery.FailureOpen(OPEN_ERROR_TITLE, OPEN_ERROR_MESSAGE)
            // The indexes follow the columns array: 0 is the name, 1 the size and 2 the duration.
            val durationMs = it.getLong(2)
            // A zero or negative duration gives FailureItem, which carries the uri.
            if (durationMs <= 0) return FailureGallery.FailureItem(uri.toString(), ITEM_ERROR_MESSAGE)
            // A null size column gives a null size, not 0.
            VideoItemGallery(
                contentPath = uri.toString(),
                duration = formatDuration(durationMs),
                displayName = it.getString(0).orEmpty(),
                durationInMs = durationMs,
                size = if (it.isNull(1)) null else it.getLong(1),
            )
        }
    }

    /**
     * Example: 3725000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, which is
     * "1:02:05". 65000 ms has no hours and gives "1:05".
     */
    private fun formatDuration(durationMs: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(durationMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs) % 60
        return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
    }

    private companion object {
        const val OPEN_ERROR_TITLE = "Не удалось открыть видео"
        const val OPEN_ERROR_MESSAGE = "Файл недоступен. Выберите другое видео."
        const val ITEM_ERROR_MESSAGE = "Видео повреждено или не поддерживается."
    }
}

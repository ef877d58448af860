/*
 * Supplies notification images without blocking. getBitmap returns a cached bitmap or the
 * placeholder, and starts a background fetch on the IO dispatcher when none is cached or running.
 * A subclass provides resolveRemoteUrl, and fetchBitmap downloads and decodes the image. Two
 * concurrent maps hold finished bitmaps and running fetch jobs per content id; coroutines write
 * them while the caller's thread reads them, and clearBitmap drops both after a delay.
 */
package ru.renritec.player.offline.impls.notifications

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.renritec.player.offline.core.NotificationBitmapPreloader
import ru.renritec.player.offline.core.PlayerDownloadContent

abstract class RemoteNotificationBitmapPreloader(
    private val placeholder: Bitmap? = null,
    private val fetchTimeoutMs: Long = 1_000L,
    private val clearBitmapTimeoutMs: Long = 5_000L,
) : NotificationBitmapPreloader {

    /**
     * SupervisorJob keeps one failed fetch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val bitmaps: MutableMap<String, Bitmap> = ConcurrentHashMap()
    private val bitmapsFetchingJobs: MutableMap<String, Job> = ConcurrentHashMap()

    /**
     * Reading context before a subclass assigns it throws IllegalStateException.
     */
    protected var context: Context by Delegates.notNull()

    protected abstract suspend fun resolveRemoteUrl(content: PlayerDownloadContent): String?

    override fun getBitmap(content: PlayerDownloadContent?): Bitmap? {
        if (content == null) return placeholder
        val videoId = content.id
        if (bitmaps.containsKey(videoId)) {
            // image for this video has already loaded
            return bitmaps[videoId]
        }
        if (bitmapsFetchingJobs.containsKey(videoId)) {
            // image for this video is currently being loaded
            return placeholder
        }
        // start fetching image for this video
        loadBitmap(content, videoId)
        return placeholder
    }

    override fun clearBitmap(content: PlayerDownloadContent?) {
        if (content == null) return
        // clear bitmap after clearBitmapTimeoutMs
        scope.launch {
            // With the default 5,000 ms, getBitmap calls during that window still get the cached
            // image.
            delay(clearBitmapTimeoutMs)
            clearBitmapInternal(content)
        }
    }

    protected open suspend fun fetchBitmap(content: PlayerDownloadContent, url: String): Result<Bitmap> {
        return try {
            val conn = URL(url).openConnection()
            conn.connectTimeout = fetchTimeoutMs.toInt()
            conn.readTimeout = fetchTimeoutMs.toInt()
            // A connect or read that stalls beyond fetchTimeoutMs (1,000 ms by default) throws and
            // becomes a failure result.
            val bitmap = conn.getInputStream().use { BitmapFactory.decodeStream(it) }
            Result.success(bitmap)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    private fun loadBitmap(content: PlayerDownloadContent, videoId: String) {
        // LAZY start puts the job in the map before it runs; otherwise a fast job could remove its
        // entry first and leave a stale one that makes getBitmap return the placeholder for good.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            val thumbnailUrl = resolveRemoteUrl(content)
            // A blank or missing URL caches the placeholder, if one exists, so later calls stop
            // refetching; a failed fetch caches nothing, so the next getBitmap retries.
            val bitmap = if (thumbnailUrl.isNullOrBlank()) {
                placeholder
            } else {
                fetchBitmap(content, thumbnailUrl).getOrNull()
            }
            if (bitmap != null) {
                bitmaps[videoId] = bitmap
            }
            bitmapsFetchingJobs.remove(videoId)
        }
        bitmapsFetchingJobs[videoId] = job
        job.start()
    }

    private fun clearBitmapInternal(content: PlayerDownloadContent) {
        bitmapsFetchingJobs.remove(content.id)?.cancel()
        bitmaps.remove(content.id)
    }

}

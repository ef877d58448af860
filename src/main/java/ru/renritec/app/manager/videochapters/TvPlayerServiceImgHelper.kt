/*
 * Requests run one at a time on a single background thread, and results return through a
 * main-looper handler. The volatile lastRequest decides which results are still wanted. Parsed
 * playlists are kept per URL without limit, and frames sit in a 30-entry LRU cache.
 */
package ru.renritec.app.manager.videochapters

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import android.widget.ViewSwitcher
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.util.UriUtil
import ru.renritec.tv.feature.legacyplayer.ui.view.playback.PlaybackImgHelperContract
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Timeline preview frames taken from the lowest-quality HLS playlist: the segment that holds the
 * moment is opened and its frame shown in the switcher's next image. Playlists and frames are
 * cached; only the latest request is shown.
 */
class TvPlayerServiceImgHelper : PlaybackImgHelperContract {

    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    private val playlists = ConcurrentHashMap<String, HlsMediaPlaylist>()
    private val frames = LruCache<String, Bitmap>(FRAME_CACHE_SIZE)

    @Volatile
    private var lastRequest: String? = null

    override fun loadImageToViewSwitcher(thumbnailUrl: String, timeMs: Int, switcher: ViewSwitcher) {
        // Key of both the frame cache and the latest-request check, e.g. "u#1500".
        val key = "$thumbnailUrl#$timeMs"
        lastRequest = key
        frames.get(key)?.let { return show(it, switcher) }
        executor.execute {
            // The task is dropped before any network work if a newer request arrived while this
            // one waited in the queue.
            if (lastRequest != key) return@execute
            // Milliseconds become microseconds (1500 → 1 500 000). A failure or a null frame ends
            // the task silently.
            val frame = runCatching { loadFrame(thumbnailUrl, timeMs * 1000L) }.getOrNull() ?: return@execute
            frames.put(key, frame)
            // Checked again on the main thread, because a newer request may have come in during
            // loading; the frame stays cached either way.
            handler.post { if (lastRequest == key) show(frame, switcher) }
        }
    }

    private fun loadFrame(url: String, timeUs: Long): Bitmap? {
        val playlist = playlists.getOrPut(url) {
            URL(url).openStream().use { HlsPlaylistParser().parse(Uri.parse(url), it) as HlsMediaPlaylist }
        }
        // Uses the last segment that starts at or before the time. With starts at 0, 4 and 8 s and
        // a time of 5 s, the 4 s segment is used and the frame is sought 1 s into it.
        val segment = playlist.segments.lastOrNull { it.relativeStartTimeUs <= timeUs } ?: return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(UriUtil.resolve(playlist.baseUri, segment.url), emptyMap())
            retriever.getFrameAtTime(timeUs - segment.relativeStartTimeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } finally {
            retriever.release()
        }
    }

    private fun show(frame: Bitmap, switcher: ViewSwitcher) {
        (switcher.nextView as? ImageView)?.setImageBitmap(frame)
        switcher.showNext()
    }

    private companion object {
        const val FRAME_CACHE_SIZE = 30
    }
}

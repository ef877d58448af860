/*
 * Routes add, replace and set calls through coroutines on a main-thread scope. Each coroutine
 * first expands the items with onAddMediaItems and then hands the result to the parent's
 * list-based method. Items are expanded concurrently and then flattened back in input order.
 * Because each override only launches a coroutine, the queue changes after the call has already
 * returned. switchToCast copies the local queue, index and position into castPlayer, starts
 * playback and stops the local player.
 */
package ru.renritec.player.cast.player

import androidx.media3.cast.CastPlayer
import androidx.media3.common.MediaItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import ru.renritec.player.core.MultiplePlayersHolderManager
import ru.renritec.player.core.player.CorePlayer

/**
 * Предоставляет функциональность управления медиаконтентом во время трансляции с cast-устройств
 */
open class CastSupportPlayer(
    delegate: MultiplePlayersHolderManager,
) : CorePlayer(delegate) {
    /**
     * Every override launches here, so all the work runs on the main dispatcher.
     */
    private val scope = MainScope()

    /**
     * When null, switchToCast skips the handoff but still calls play and stops the local player.
     */
    var castPlayer: CastPlayer? = null

    // Items reach the cast queue as the session resolved them: each one stays a single item.
    suspend fun configureMediaItemFuture(mediaItem: MediaItem): List<MediaItem> = listOf(mediaItem)

    /**
     * Results keep input order. For example, [a], [b, b2] and [c] flatten to [a, b, b2, c], so an
     * item that expands to several entries shifts every later index.
     */
    suspend fun configureMediaItemsFutures(mediaItems: List<MediaItem>): List<MediaItem> {
        return mediaItems.mapAsync { configureMediaItemFuture(it) }.flatten()
    }

    /**
     * This is the single hook every override uses before touching the queue.
     */
    suspend fun onAddMediaItems(mediaItems: List<MediaItem>): List<MediaItem> {
        return configureMediaItemsFutures(mediaItems)
    }

    // Applies the transform to every element concurrently and waits for all results in order
    private suspend fun <T, R> Iterable<T>.mapAsync(transform: suspend (T) -> R): List<R> = coroutineScope {
        map { async { transform(it) } }
            .awaitAll()
    }

    /**
     * The index is applied to the queue as it stands when the coroutine runs, not when this method
     * is called.
     */
    override fun addMediaItem(index: Int, mediaItem: MediaItem) {
        scope.launch {
            super.addMediaItems(index, onAddMediaItems(listOf(mediaItem)))
        }
    }

    override fun addMediaItem(mediaItem: MediaItem) {
        scope.launch {
            super.addMediaItems(onAddMediaItems(listOf(mediaItem)))
        }
    }

    override fun addMediaItems(index: Int, mediaItems: List<MediaItem>) {
        scope.launch {
            super.addMediaItems(index, onAddMediaItems(mediaItems))
        }
    }

    override fun addMediaItems(mediaItems: List<MediaItem>) {
        scope.launch {
            super.addMediaItems(onAddMediaItems(mediaItems))
        }
    }

    override fun replaceMediaItem(index: Int, mediaItem: MediaItem) {
        scope.launch {
            // The range [index, index + 1) removes exactly one item. For example, index 2 replaces
            // only the third item with however many items the expansion returns.
            super.replaceMediaItems(index, index + 1, onAddMediaItems(listOf(mediaItem)))
        }
    }

    override fun replaceMediaItems(fromIndex: Int, toIndex: Int, mediaItems: List<MediaItem>) {
        scope.launch {
            super.replaceMediaItems(fromIndex, toIndex, onAddMediaItems(mediaItems))
        }
    }

    override fun setMediaItem(mediaItem: MediaItem) {
        scope.launch {
            super.setMediaItems(onAddMediaItems(listOf(mediaItem)))
        }
    }

    override fun setMediaItem(mediaItem: MediaItem, startPositionMs: Long) {
        scope.launch {
            // Start index 0 points at the first entry produced from this one item.
            super.setMediaItems(onAddMediaItems(listOf(mediaItem)), 0, startPositionMs)
        }
    }

    override fun setMediaItem(mediaItem: MediaItem, resetPosition: Boolean) {
        scope.launch {
            super.setMediaItems(onAddMediaItems(listOf(mediaItem)), resetPosition)
        }
    }

    override fun setMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean) {
        scope.launch {
            super.setMediaItems(onAddMediaItems(mediaItems), resetPosition)
        }
    }

    override fun setMediaItems(mediaItems: List<MediaItem>, startIndex: Int, startPositionMs: Long) {
        scope.launch {
            super.setMediaItems(onAddMediaItems(mediaItems), startIndex, startPositionMs)
        }
    }

    override fun setMediaItems(mediaItems: List<MediaItem>) {
        scope.launch {
            super.setMediaItems(onAddMediaItems(mediaItems))
        }
    }

    internal fun switchToCast() {
        scope.launch {
            // This is a snapshot of the local queue, taken before anything is handed over.
            val mediaItems = buildList<MediaItem> {
                repeat(videoPlayer.mediaItemCount) { index ->
                    add(videoPlayer.getMediaItemAt(index))
                }
            }
            castPlayer?.let {
                // Arguments are evaluated left to right, so the index and position are read after
                // the expansion resumes.
                it.setMediaItems(
                    onAddMediaItems(mediaItems),
                    videoPlayer.currentMediaItemIndex,
                    videoPlayer.currentPosition,
                )
            }
            this@CastSupportPlayer.setPlayWhenReady(true)
            this@CastSupportPlayer.play()
            // The local player is stopped last, after its position has already been read.
            videoPlayer.stop()
        }
    }
}

// Stand-in for androidx.media3.cast.CastPlayer (media3-cast), which is not served at media3 1.5.x.
// It holds only what the player library (ru.renritec.player.cast) calls: the queue handed to the
// cast device with its start item and position. No Cast framework is behind it.
package androidx.media3.cast

import androidx.media3.common.MediaItem

class CastPlayer {

    var mediaItems: List<MediaItem> = emptyList()
        private set
    var currentMediaItemIndex: Int = 0
        private set
    var currentPosition: Long = 0L
        private set

    fun setMediaItems(mediaItems: List<MediaItem>, startIndex: Int, startPositionMs: Long) {
        this.mediaItems = mediaItems.toList()
        currentMediaItemIndex = startIndex
        currentPosition = startPositionMs
    }
}

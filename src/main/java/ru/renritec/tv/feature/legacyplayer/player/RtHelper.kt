/*
 * Reads the wall-clock start time of an HLS media playlist from its first EXT-X-PROGRAM-DATE-TIME
 * tag. It returns null when the playlist or the tag is missing, or when the value does not parse.
 */
package ru.renritec.tv.feature.legacyplayer.player

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.util.Util

internal fun getDateTime(mediaPlaylist: HlsMediaPlaylist?): Long? {
    if (mediaPlaylist == null) return null

    val programDateTimeTag = findDateTimeTag(mediaPlaylist)

    return if (programDateTimeTag != null) {
        try {

            // Yields epoch milliseconds; a malformed value throws, and the catch turns it into
            // null.
            return Util.parseXsDateTime(programDateTimeTag)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } else null
}

internal fun findDateTimeTag(mediaPlaylist: HlsMediaPlaylist): String? {
    return mediaPlaylist.tags.filter { it.startsWith("#EXT-X-PROGRAM-DATE-TIME:") }
        .firstOrNull()
        ?.substring("#EXT-X-PROGRAM-DATE-TIME:".length)
}

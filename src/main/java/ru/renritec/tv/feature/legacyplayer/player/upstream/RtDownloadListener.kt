/*
 * Told each network chunk's URL at start, and its byte count at end.
 */
package ru.renritec.tv.feature.legacyplayer.player.upstream

interface RtDownloadListener {
    fun onStartBufferingChunk(url: String)

    fun onFinishBufferingChunk(bytesLoaded: Long, url: String)
}

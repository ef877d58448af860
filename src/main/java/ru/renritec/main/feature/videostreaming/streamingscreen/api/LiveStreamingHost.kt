/*
 * Callbacks the streaming screen sends its host on stop and share.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.api

interface LiveStreamingHost {
    fun onStreamStopped()

    fun shareStream(url: String)
}

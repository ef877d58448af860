// Stands in for the streaming library's RTMP client, which no registry serves: it connects to nothing and
// reports each connect as started and then failed through the ConnectChecker, retrying as many times as set.
package ru.renritec.main.feature.videostreaming.rtmp.rtmp

import android.media.MediaCodec
import java.nio.ByteBuffer
import kotlin.concurrent.thread
import ru.renritec.main.feature.videostreaming.rtmp.ConnectChecker

class RtmpClient(private val connectChecker: ConnectChecker) {
    private var retries = 0
    private var url: String? = null

    fun setReTries(reTries: Int) {
        retries = reTries
    }

    fun shouldRetry(reason: String): Boolean = retries-- > 0

    fun setVideoResolution(width: Int, height: Int) = Unit

    fun setFps(fps: Int) = Unit

    fun setVideoInfo(sps: ByteBuffer, pps: ByteBuffer, vps: ByteBuffer?) = Unit

    /** Reports on its own thread, as the library's client does. */
    fun connect(url: String?) {
        this.url = url
        thread(isDaemon = true) {
            connectChecker.onConnectionStarted(url.orEmpty())
            connectChecker.onConnectionFailed("No RTMP engine in this build")
        }
    }

    fun reConnect(delay: Long, backupUrl: String?) {
        val url = backupUrl ?: url
        thread(isDaemon = true) {
            Thread.sleep(delay)
            if (this.url != null) connect(url) // not after a disconnect
        }
    }

    fun sendAudio(aacBuffer: ByteBuffer, info: MediaCodec.BufferInfo) = Unit

    fun sendVideo(h264Buffer: ByteBuffer, info: MediaCodec.BufferInfo) = Unit

    fun disconnect() {
        url = null
        connectChecker.onDisconnect()
    }
}

package ru.renritec.tv.feature.legacyplayer.player.upstream

import android.os.Handler
import android.os.SystemClock
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener

/**
 * Measures network transfers: tells [listener] of each chunk's start and end, and estimates the
 * bitrate (bits per second) from the last transfer.
 */
class RtBandwidthMeter(
    private val listener: RtDownloadListener,
) : BandwidthMeter, TransferListener {

    private var transferStartMs = 0L
    private var bytesTransferred = 0L

    var lastBitrateEstimate: Long = 0
        private set

    override fun getBitrateEstimate(): Long = lastBitrateEstimate

    override fun getTransferListener(): TransferListener = this

    override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) {}

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) {}

    fun clearStatistics() {
        lastBitrateEstimate = 0
        bytesTransferred = 0
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (!isNetwork) return
        transferStartMs = SystemClock.elapsedRealtime()
        bytesTransferred = 0
        listener.onStartBufferingChunk(dataSpec.uri.toString())
    }

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
        if (isNetwork) this.bytesTransferred += bytesTransferred
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (!isNetwork) return
        val elapsedMs = SystemClock.elapsedRealtime() - transferStartMs
        if (elapsedMs > 0) lastBitrateEstimate = bytesTransferred * 8000 / elapsedMs
        listener.onFinishBufferingChunk(bytesTransferred, dataSpec.uri.toString())
    }
}

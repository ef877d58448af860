/*
 * Handing itself out as the transfer listener lets ExoPlayer's data sources report transfers here.
 * Each network transfer is tracked per DataSource: the start stores a time and a zero byte count,
 * byte callbacks add to that count, and the end removes both, derives the estimate and reports the
 * chunk.
 */
package ru.renritec.tv.feature.legacyplayer.player.upstream

import android.os.Handler
import android.os.SystemClock
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Measures network transfers: tells [listener] of each chunk's start and end, and estimates the
 * bitrate (bits per second) from the last transfer.
 */
class RtBandwidthMeter(
    private val listener: RtDownloadListener,
) : BandwidthMeter, TransferListener {

    // Audio and video chunks load at once on their own loader threads: each source keeps its own.
    private val transferStartMs = ConcurrentHashMap<DataSource, Long>()
    private val bytesTransferred = ConcurrentHashMap<DataSource, Long>()

    var lastBitrateEstimate: Long = 0
        private set

    override fun getBitrateEstimate(): Long = lastBitrateEstimate

    override fun getTransferListener(): TransferListener = this

    /**
     * Registered BandwidthMeter listeners are not kept and get no callbacks; the estimate is read
     * through getBitrateEstimate.
     */
    override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) {}

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) {}

    /**
     * Resets the estimate and the byte counts; recorded start times stay in their map.
     */
    fun clearStatistics() {
        lastBitrateEstimate = 0
        bytesTransferred.clear()
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (!isNetwork) return
        transferStartMs[source] = SystemClock.elapsedRealtime()
        bytesTransferred[source] = 0L
        listener.onStartBufferingChunk(dataSpec.uri.toString())
    }

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
        // merge creates the entry when the source has none and otherwise adds to it atomically, as
        // two sources can report at once.
        if (isNetwork) this.bytesTransferred.merge(source, bytesTransferred.toLong()) { a, b -> a + b }
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (!isNetwork) return
        // Removing both entries lets a reused DataSource start fresh at its next transfer.
        val elapsedMs = SystemClock.elapsedRealtime() - (transferStartMs.remove(source) ?: 0L)
        val bytesTransferred = this.bytesTransferred.remove(source) ?: 0L
        // Bytes times 8 bits times 1000 ms per second, over elapsed ms: 250,000 bytes in 500 ms
        // gives 4,000,000 bit/s. A zero elapsed time keeps the previous estimate.
        if (elapsedMs > 0) lastBitrateEstimate = bytesTransferred * 8000 / elapsedMs
        listener.onFinishBufferingChunk(bytesTransferred, dataSpec.uri.toString())
    }
}

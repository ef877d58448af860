/*
 * Feeds RtBandwidthMeter the transfer callbacks of two sources that overlap in time and records
 * what its listener gets as each chunk finishes. The expected list fixes the order of ends, with
 * audio first, and requires that each url gets only its own bytes: video 1000 + 500 = 1500, audio
 * 200.
 */
package ru.renritec.tv.feature.legacyplayer.player.upstream

import android.app.Application
import android.net.Uri
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The legacy player's chunk meter while a video and an audio chunk load at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RtBandwidthMeterTest {
    @Test
    fun overlappingChunksCountTheirOwnBytes() {
        val finished = mutableListOf<String>()
        val meter = RtBandwidthMeter(object : RtDownloadListener {
            override fun onStartBufferingChunk(url: String) = Unit
            override fun onFinishBufferingChunk(bytesLoaded: Long, url: String) { finished += "$url $bytesLoaded" }
        })
        // The sources only identify the transfers in the callbacks; the test reads nothing from
        // them.
        val video = ByteArrayDataSource(ByteArray(1))
        val audio = ByteArrayDataSource(ByteArray(1))
        val videoSpec = DataSpec(Uri.parse("https://cdn.example/video/1.ts"))
        val audioSpec = DataSpec(Uri.parse("https://cdn.example/audio/1.aac"))
        meter.onTransferStart(video, videoSpec, true)
        meter.onTransferStart(audio, audioSpec, true)
        meter.onBytesTransferred(video, videoSpec, true, 1000)
        meter.onBytesTransferred(audio, audioSpec, true, 200)
        // Audio ends while video is still open, so one shared counter would report 1200 here
        // instead of 200.
        meter.onTransferEnd(audio, audioSpec, true)
        meter.onBytesTransferred(video, videoSpec, true, 500)
        meter.onTransferEnd(video, videoSpec, true)
        assertEquals(listOf("https://cdn.example/audio/1.aac 200", "https://cdn.example/video/1.ts 1500"), finished)
    }
}

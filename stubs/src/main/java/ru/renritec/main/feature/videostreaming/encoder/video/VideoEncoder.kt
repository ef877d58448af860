// Stands in for the streaming library's H.264/H.265 video encoder, which no registry serves: it opens no codec,
// asks the surface provider for no surface and hands no data to getVideoData.
package ru.renritec.main.feature.videostreaming.encoder.video

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.view.Surface
import java.nio.ByteBuffer
import ru.renritec.main.feature.videostreaming.encoder.EncoderErrorCallback

data class VideoEncoderConfiguration(
    val width: Int,
    val height: Int,
    val rotation: Int,
    val frameRate: Int,
    val bitrate: Int,
    val iFrameInterval: Int,
)

interface GetVideoData {
    fun onSpsPpsVps(sps: ByteBuffer, pps: ByteBuffer, vps: ByteBuffer?)
    fun getVideoData(h264Buffer: ByteBuffer, info: MediaCodec.BufferInfo)
    fun onVideoFormat(mediaFormat: MediaFormat)
}

/** Receives the encoder's input surface, or null once the encoder has released it. */
fun interface EncoderSurfaceProvider {
    fun onEncoderSurface(surface: Surface?)
}

class VideoEncoder {
    var getVideoData: GetVideoData? = null
    private var surfaceProvider: EncoderSurfaceProvider? = null
    private var configurations: List<VideoEncoderConfiguration> = emptyList()
    private var errorCallback: EncoderErrorCallback? = null

    var isRunning: Boolean = false
        private set

    private val configuration get() = configurations.firstOrNull()
    val width: Int get() = configuration?.width ?: 0
    val height: Int get() = configuration?.height ?: 0
    val rotation: Int get() = configuration?.rotation ?: 0
    val fps: Int get() = configuration?.frameRate ?: 0

    fun provideAvailableEncoder(mime: String): MediaCodecInfo =
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .first { it.isEncoder && it.supportedTypes.any { type -> type.equals(mime, ignoreCase = true) } }

    fun setSurfaceProvider(provider: EncoderSurfaceProvider) {
        surfaceProvider = provider
    }

    /** The first configuration is used; the rest are the lower presets to fall back to. */
    fun setConfigurations(configurations: List<VideoEncoderConfiguration>) {
        this.configurations = configurations
    }

    fun setEncoderErrorCallback(callback: EncoderErrorCallback) {
        errorCallback = callback
    }

    fun prepare(): Boolean = configuration != null

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
        surfaceProvider?.onEncoderSurface(null)
    }

    fun requestKeyframe() = Unit
}

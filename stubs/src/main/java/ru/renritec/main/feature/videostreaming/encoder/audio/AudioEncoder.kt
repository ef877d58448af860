// Stands in for the streaming library's AAC audio encoder, which no registry serves: it encodes nothing and
// hands no data to getAacData.
package ru.renritec.main.feature.videostreaming.encoder.audio

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer
import ru.renritec.main.feature.videostreaming.encoder.EncoderErrorCallback

data class AudioEncoderConfiguration(
    val bitrate: Int,
    val sampleRate: Int,
    val isStereo: Boolean,
    val bufferSize: Int,
)

interface GetAacData {
    fun getAacData(aacBuffer: ByteBuffer, info: MediaCodec.BufferInfo)
    fun onAudioFormat(mediaFormat: MediaFormat)
}

class AudioEncoder {
    var getAacData: GetAacData? = null
    private var configuration: AudioEncoderConfiguration? = null
    private var errorCallback: EncoderErrorCallback? = null
    private var running = false

    fun setConfiguration(configuration: AudioEncoderConfiguration) {
        this.configuration = configuration
    }

    fun setEncoderErrorCallback(callback: EncoderErrorCallback) {
        errorCallback = callback
    }

    fun prepare(): Boolean = configuration != null

    fun start() {
        running = true
    }

    fun stop() {
        running = false
    }

    /** Takes the microphone's PCM data; the stand-in drops it. */
    fun onPCMData(data: ByteArray, size: Int) = Unit
}

// Stands in for the streaming library's microphone capture (ru.renritec.videostreaming.microphone), which no
// registry serves: it records nothing and hands no PCM data to the consumer.
package ru.renritec.videostreaming.microphone

data class MicrophoneConfiguration(
    val sampleRate: Int,
    val stereoEnabled: Boolean,
    val echoCanceler: Boolean,
    val noiseSuppressorEnabled: Boolean,
) {
    /** PCM bytes per read: 1024 16-bit samples a channel. */
    val pcmBufferSize: Int get() = 2048 * if (stereoEnabled) 2 else 1
}

data class MicrophoneState(val isMuted: Boolean)

class MicrophoneManager {
    private var dataConsumer: ((ByteArray, Int) -> Unit)? = null
    private var configuration: MicrophoneConfiguration? = null

    fun setDataConsumer(consumer: (ByteArray, Int) -> Unit) {
        dataConsumer = consumer
    }

    fun setMicrophoneConfiguration(configuration: MicrophoneConfiguration) {
        this.configuration = configuration
    }

    fun prepare(): Boolean = configuration != null

    fun start() = Unit

    fun stop() = Unit
}

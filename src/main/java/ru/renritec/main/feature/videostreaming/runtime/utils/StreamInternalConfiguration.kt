package ru.renritec.main.feature.videostreaming.runtime.utils

import ru.renritec.main.feature.videostreaming.camera.CameraXConfiguration
import ru.renritec.main.feature.videostreaming.encoder.audio.AudioEncoderConfiguration
import ru.renritec.main.feature.videostreaming.encoder.video.VideoEncoderConfiguration
import ru.renritec.main.feature.videostreaming.runtime.StreamConfiguration
import ru.renritec.videostreaming.microphone.MicrophoneConfiguration

/**
 * Настройки трансляции, подобранные под возможности устройства.
 */
internal data class StreamInternalConfiguration(
    val configuration: StreamConfiguration,
    val cameraXConfiguration: CameraXConfiguration,
    val microphoneConfiguration: MicrophoneConfiguration,
    val audioEncoderConfiguration: AudioEncoderConfiguration,
    val availableVideoEncoderConfigurations: List<VideoEncoderConfiguration>,
)

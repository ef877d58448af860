/*
 * Validates a requested stream configuration against the device's video encoder and derives the
 * camera, microphone and encoder settings from it. resolveConfiguration first adjusts resolution,
 * frame rate and bitrate to what the encoder reports it can handle. If that lookup fails, it keeps
 * the input unchanged. Every other setting is then built from that single adjusted configuration.
 * The result also carries a list of smaller presets, for switching down when the main stream
 * cannot keep up.
 */
package ru.renritec.main.feature.videostreaming.runtime.utils

import android.media.MediaCodecInfo
import android.util.Range
import android.util.Size

import androidx.camera.video.Quality

import ru.renritec.main.feature.videostreaming.camera.CameraXConfiguration
import ru.renritec.main.feature.videostreaming.encoder.audio.AudioEncoderConfiguration
import ru.renritec.main.feature.videostreaming.encoder.video.VideoEncoder
import ru.renritec.main.feature.videostreaming.encoder.video.VideoEncoderConfiguration
import ru.renritec.main.feature.videostreaming.runtime.StreamConfiguration
import ru.renritec.videostreaming.microphone.MicrophoneConfiguration

/**
 * The video encoder is used only to look up codec capabilities for the configured MIME type.
 */
internal class StreamConfigurationResolver constructor(
    private val videoEncoder: VideoEncoder
) {

    // Подбор конфигурации, если переданная конфигурация неподходящая (например, не поддерживается таким энкодером)
    fun resolveConfiguration(configuration: StreamConfiguration) = run {
        // Производим валидацию переданных настроек
        // В случае невозможности подобрать подходящую конфигурацию, используем исходную
        val resolvedVideoSettings = runCatching {
            // Находим видео энкодер, чтобы получить его возможности
            val capabilities = videoEncoder.provideAvailableEncoder(configuration.videoCodec.mime)
                .getCapabilitiesForType(configuration.videoCodec.mime)
                .videoCapabilities
            // The !! throws when the codec reports no video capabilities. runCatching turns that,
            // and any failure to find an encoder, into null, so the original configuration is used
            // without validation.
            resolveVideoConfiguration(configuration, capabilities!!)
        }.getOrNull() ?: configuration

        // Подбираем остальные настройки по уже подобранным настройкам
        val resolvedAudioSettings = resolveMicrophoneConfiguration(resolvedVideoSettings)
        // The audio encoder needs the microphone's PCM buffer size, so the microphone
        // configuration must be resolved before it. Every part is built from
        // resolvedVideoSettings, so all parts agree with each other.
        StreamInternalConfiguration(
            configuration = resolvedVideoSettings,
            cameraXConfiguration = resolveCameraXConfiguration(resolvedVideoSettings),
            microphoneConfiguration = resolvedAudioSettings,
            audioEncoderConfiguration = resolveAudioEncoderConfiguration(
                resolvedVideoSettings,
                resolvedAudioSettings
            ),
            availableVideoEncoderConfigurations = resolveAvailableEncoderConfigurations(
                resolvedVideoSettings
            )
        )
    }

    // Подбор видео конфигурации на основании поддерживаемых видео можностей энкодера
    private fun resolveVideoConfiguration(
        source: StreamConfiguration,
        capabilities: MediaCodecInfo.VideoCapabilities
    ): StreamConfiguration {
        val width = source.videoWidth
        val height = source.videoHeight
        // Width and height are checked separately. If either one is out of range, both are
        // replaced. For example, 1920x1080 against supported heights up to 720 falls through to
        // the preset nearest the maximum, or to SD_30_FPS when no preset matches.
        val supportedResolution = if (capabilities.supportedWidths.contains(width) &&
            capabilities.supportedHeights.contains(height)
        ) {
            // Если получилось найти подходящее разрешение - используем его
            Size(width, height)
        } else {
            // Если не получилось - находим ближайший пресет к максимально поддерживаемому разрешению
            val maxWidth = capabilities.supportedWidths.upper
            val maxHeight = capabilities.supportedHeights.upper
            (StreamConfiguration.DefaultVideoQuality.getApproximateQuality(
                maxWidth,
                maxHeight
            ) ?: StreamConfiguration.DefaultVideoQuality.SD_30_FPS).let { quality ->
                Size(quality.width, quality.height)
            }
        }
        // An unsupported frame rate is replaced by the upper bound even when the request was below
        // the lower bound. Requesting 120 fps against a range of 1..60 gives 60.
        val frameRate = if (capabilities.supportedFrameRates.contains(source.videoFrameRate)) {
            source.videoFrameRate
        } else {
            capabilities.supportedFrameRates.upper
        }
        // Bitrate follows the same rule. Requesting 500 against a range of 1000..2000 yields 2000,
        // not 1000.
        val bitrate = if (capabilities.bitrateRange.contains(source.videoBitrate)) {
            source.videoBitrate
        } else {
            capabilities.bitrateRange.upper
        }
        // copy keeps the codec, rotation, I-frame interval and all audio fields from the source.
        return source.copy(
            videoWidth = supportedResolution.width,
            videoHeight = supportedResolution.height,
            videoBitrate = bitrate,
            videoFrameRate = frameRate
        )
    }

    // Получаем список низких(более слабых) пресетов на случай если основной поток не справляется
    private fun resolveAvailableEncoderConfigurations(
        source: StreamConfiguration,
        fallbackOnlyLowFrameRate: Boolean = true
    ): List<VideoEncoderConfiguration> {
        // The resolved stream settings become the top entry and the reference point that caps
        // every fallback preset.
        val baseConfiguration = VideoEncoderConfiguration(
            width = source.videoWidth,
            height = source.videoHeight,
            rotation = source.videoRotation.surfaceRotation,
            frameRate = source.videoFrameRate,
            bitrate = source.videoBitrate,
            iFrameInterval = source.videoIFrameInterval
        )
        // Получаем список возможных пресетов и оставляем только те что ниже (или равны по кадровой
        // частоте) исходной конфигурации;
        // маппим в VideoEncoderConfiguration;
        // добавляем к списку доступных пресетов исходный пресет
        return StreamConfiguration.DefaultVideoQuality.values()
            .asSequence()
            .filter { if (fallbackOnlyLowFrameRate) it.frameRate <= 30 else true }
            .filter {
                // Both dimensions must be strictly smaller, so a preset with the same size as the
                // base is dropped. This leaves the base as the only entry at its size.
                it.width < baseConfiguration.width &&
                    it.height < baseConfiguration.height
            }
            .map {
                // Bitrate and frame rate are capped at the base values. With a base of 4_000_000
                // bps, a preset recommending 6_000_000 gets 4_000_000 instead.
                VideoEncoderConfiguration(
                    width = it.width,
                    height = it.height,
                    rotation = baseConfiguration.rotation,
                    bitrate = it.recommendedBitrate
                        .takeIf { recommendedBitrate ->
                            recommendedBitrate <= baseConfiguration.bitrate
                        } ?: baseConfiguration.bitrate,
                    frameRate = it.frameRate
                        .takeIf { frameRate ->
                            frameRate <= baseConfiguration.frameRate
                        } ?: baseConfiguration.frameRate,
                    iFrameInterval = baseConfiguration.iFrameInterval
                )
            }
            .plus(baseConfiguration)
            .toList()
            .sortedByDescending { it.width * it.height }
    }

    // Определение параметров захвата камеры
    private fun resolveCameraXConfiguration(
        videoConfiguration: StreamConfiguration
    ): CameraXConfiguration {
        // Maps the resolved size back to the nearest preset to choose a CameraX capture quality.
        val quality = StreamConfiguration
            .DefaultVideoQuality.getApproximateQuality(
                width = videoConfiguration.videoWidth,
                height = videoConfiguration.videoHeight
            ).run {
                // When no preset matches, capture falls back to FHD.
                when (this) {
                    null -> Quality.FHD
                    StreamConfiguration.DefaultVideoQuality.SD_30_FPS -> Quality.SD
                    StreamConfiguration.DefaultVideoQuality.HD_30_FPS -> Quality.HD
                    StreamConfiguration.DefaultVideoQuality.HD_60_FPS -> Quality.HD
                    StreamConfiguration.DefaultVideoQuality.FHD_30_FPS -> Quality.FHD
                    StreamConfiguration.DefaultVideoQuality.FHD_60_FPS -> Quality.FHD
                    // QHD presets are captured at UHD, the next CameraX quality level up.
                    StreamConfiguration.DefaultVideoQuality.QHD_30_FPS -> Quality.UHD
                    StreamConfiguration.DefaultVideoQuality.QHD_60_FPS -> Quality.UHD
                    StreamConfiguration.DefaultVideoQuality.UHD_30_FPS -> Quality.UHD
                    StreamConfiguration.DefaultVideoQuality.UHD_60_FPS -> Quality.UHD
                }
            }
        // The frame rate range is pinned to a single value so the camera delivers exactly the
        // encoder's rate. Stabilization is always off.
        return CameraXConfiguration(
            rotation = videoConfiguration.videoRotation.cameraRotation,
            videoQuality = quality,
            frameRate = Range(
                videoConfiguration.videoFrameRate,
                videoConfiguration.videoFrameRate
            ),
            enableVideoStabilization = false
        )
    }

    // Определение параметров записи аудио
    private fun resolveMicrophoneConfiguration(
        source: StreamConfiguration
    ): MicrophoneConfiguration {
        // Audio settings are copied from the configuration as they are, with no device capability
        // check.
        return MicrophoneConfiguration(
            sampleRate = source.audioSampleRate,
            stereoEnabled = source.audioStereoEnabled,
            echoCanceler = source.audioEchoCanceler,
            noiseSuppressorEnabled = source.audioNoiseSuppressorEnabled
        )
    }

    // Определение параметров кодирования аудио
    private fun resolveAudioEncoderConfiguration(
        source: StreamConfiguration,
        microphoneConfiguration: MicrophoneConfiguration
    ): AudioEncoderConfiguration {
        // Sample rate and stereo come from the same source fields as the microphone configuration,
        // so the encoder always matches the captured PCM format.
        return AudioEncoderConfiguration(
            bitrate = source.audioBitrate,
            sampleRate = source.audioSampleRate,
            isStereo = source.audioStereoEnabled,
            bufferSize = microphoneConfiguration.pcmBufferSize
        )
    }

}

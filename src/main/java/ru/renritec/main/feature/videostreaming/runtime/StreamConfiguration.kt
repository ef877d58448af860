/*
 * Holds every setting a stream needs (server addresses, reconnect policy, video encoder
 * parameters, audio capture and encoder parameters, and what to do when a setting can't be
 * applied) as one serializable value. The secondary constructor fills most fields from the nested
 * presets. The nested enums supply codec MIME strings, paired camera and surface angles, and fixed
 * resolution and bitrate tables.
 */
package ru.renritec.main.feature.videostreaming.runtime

import kotlinx.serialization.Serializable

/**
 * Конфигурация трансляции, содержит параметры камеры, микрофона и сервера
 *
 * @property streamUrl ссылка на сервер трансляции
 * @property backupStreamUrl ссылка на запасной сервер трансляции
 * @property retriesCount количество попыток переподключения
 * @property retriesDelay задержка между переподключением в миллисекундах
 * @property videoCodec кодек для кодирования видео
 * @property videoIFrameInterval период I-фреймов видео
 * @property videoStabilizationEnabled включение/выключение стабилизации видео
 * @property audioCodec кодек для кодирования аудио
 * @property audioEchoCanceler фильтр эхо
 * @property audioStereoEnabled включение стерео-режима
 * @property audioNoiseSuppressorEnabled включение/выключение шумоподавления
 * @property fallbackStrategy стратегия при ошибке в настройках получения видео или аудио потока
 */
@Serializable
data class StreamConfiguration(
    val streamUrl: String,
    val backupStreamUrl: String?,
    val retriesCount: Int,
    val retriesDelay: Long,

    val videoCodec: VideoCodec,
    val videoWidth: Int,
    val videoHeight: Int,
    val videoBitrate: Int,
    val videoFrameRate: Int,
    val videoRotation: Rotation,
    val videoIFrameInterval: Int,
    val videoStabilizationEnabled: Boolean,

    val audioCodec: AudioCodec,
    val audioBitrate: Int,
    val audioSampleRate: Int,
    val audioEchoCanceler: Boolean,
    val audioStereoEnabled: Boolean,
    val audioNoiseSuppressorEnabled: Boolean,
    val fallbackStrategy: FallbackStrategy,
) {
    /**
     * Builds a full configuration from a URL and presets: no backup server, Int.MAX_VALUE retries,
     * 5000 ms between attempts, an I-frame interval of 2, stabilization and stereo on, and echo
     * canceler and noise suppressor off. With the defaults, FHD_30_FPS gives 1920x1080 at 30 fps
     * and 3*2*1024*1024 = 6291456 bitrate, and HIGH gives 128000 bitrate at 44100 Hz.
     */
    constructor(
        streamUrl: String,
        videoRotation: Rotation = Rotation.ROTATION_0,
        audioCodec: AudioCodec = AudioCodec.AAC,
        videoCodec: VideoCodec = VideoCodec.H264,
        fallbackStrategy: FallbackStrategy = FallbackStrategy.ADAPT_BY_SYSTEM,
        defaultVideoQuality: DefaultVideoQuality = DefaultVideoQuality.FHD_30_FPS,
        defaultAudioQuality: DefaultAudioQuality = DefaultAudioQuality.HIGH,
    ) : this(
        streamUrl = streamUrl,
        backupStreamUrl = null,
        retriesCount = Int.MAX_VALUE,
        retriesDelay = 5000L,
        videoCodec = videoCodec,
        videoWidth = defaultVideoQuality.width,
        videoHeight = defaultVideoQuality.height,
        videoBitrate = defaultVideoQuality.recommendedBitrate,
        videoFrameRate = defaultVideoQuality.frameRate,
        videoRotation = videoRotation,
        videoIFrameInterval = 2,
        videoStabilizationEnabled = true,
        audioCodec = audioCodec,
        audioBitrate = defaultAudioQuality.bitrate,
        audioSampleRate = defaultAudioQuality.sampleRate,
        audioEchoCanceler = false,
        audioStereoEnabled = true,
        audioNoiseSuppressorEnabled = false,
        fallbackStrategy = fallbackStrategy,
    )

    /**
     * Кодеки для кодирования видео
     */
    enum class VideoCodec(val mime: String) {
        // Each entry carries the MIME type string of its stream format, so a codec is picked by
        // its mime value rather than by the enum name.
        H264(mime = "video/avc"),
        H265(mime = "video/hevc")
    }

    /**
     * Варианты ориентации видео
     */
    enum class Rotation(val cameraRotation: Int, val surfaceRotation: Int) {
        /**
         * surfaceRotation is always (90 - cameraRotation) mod 360. For example, 180 gives 90 - 180
         * = -90, which is 270, and 270 gives -180, which is 180.
         */
        ROTATION_0(cameraRotation = 0, surfaceRotation = 90),
        ROTATION_90(cameraRotation = 90, surfaceRotation = 0),
        ROTATION_180(cameraRotation = 180, surfaceRotation = 270),
        ROTATION_270(cameraRotation = 270, surfaceRotation = 180),
    }

    /**
     * Кодеки для кодирования аудио
     */
    enum class AudioCodec(val mime: String) {
        /**
         * As with VideoCodec, the mime string is what identifies the audio format.
         */
        AAC(mime = "audio/mp4a-latm"),
        OPUS(mime = "audio/opus"),
        VORBIS(mime = "audio/vorbis"),
    }

    /**
     * Width and height are in pixels. Bitrates are products of 1024*1024, and in every entry
     * recommendedBitrate lies between minBitrate and maxBitrate. Entries are declared in ascending
     * resolution, with the 30 fps variant before the 60 fps one.
     */
    enum class DefaultVideoQuality(
        val width: Int,
        val height: Int,
        val recommendedBitrate: Int,
        val minBitrate: Int,
        val maxBitrate: Int,
        val frameRate: Int,
    ) {
        /**
         * SD_30_FPS and HD_30_FPS share the same bitrates (4194304 recommended, 3145728 min,
         * 8388608 max) and differ only in resolution.
         */
        SD_30_FPS(
            width = 640,
            height = 480,
            recommendedBitrate = 2 * 2 * 1024 * 1024,
            minBitrate = 3 * 1024 * 1024,
            maxBitrate = 8 * 1024 * 1024,
            frameRate = 30,
        ),
        HD_30_FPS(
            width = 1280,
            height = 720,
            recommendedBitrate = 2 * 2 * 1024 * 1024,
            minBitrate = 3 * 1024 * 1024,
            maxBitrate = 8 * 1024 * 1024,
            frameRate = 30,
        ),
        /**
         * A 60 fps variant raises only the recommended bitrate over its 30 fps sibling, here
         * 6291456 versus 4194304.
         */
        HD_60_FPS(
            width = 1280,
            height = 720,
            recommendedBitrate = 3 * 2 * 1024 * 1024,
            minBitrate = 3 * 1024 * 1024,
            maxBitrate = 8 * 1024 * 1024,
            frameRate = 60,
        ),
        FHD_30_FPS(
            width = 1920,
            height = 1080,
            recommendedBitrate = 3 * 2 * 1024 * 1024,
            minBitrate = 3 * 1024 * 1024,
            maxBitrate = 8 * 1024 * 1024,
            frameRate = 30,
        ),
        FHD_60_FPS(
            width = 1920,
            height = 1080,
            recommendedBitrate = 5 * 2 * 1024 * 1024,
            minBitrate = 4 * 1024 * 1024,
            maxBitrate = 10 * 1024 * 1024,
            frameRate = 60,
        ),
        QHD_30_FPS(
            width = 2560,
            height = 1440,
            recommendedBitrate = 10 * 2 * 1024 * 1024,
            minBitrate = 5 * 1024 * 1024,
            maxBitrate = 25 * 1024 * 1024,
            frameRate = 30,
        ),
        /**
         * The recommended value is written without the 2* factor: 25*1024*1024 = 26214400, within
         * 6291456..31457280.
         */
        QHD_60_FPS(
            width = 2560,
            height = 1440,
            recommendedBitrate = 25 * 1024 * 1024,
            minBitrate = 6 * 1024 * 1024,
            maxBitrate = 30 * 1024 * 1024,
            frameRate = 60,
        ),
        UHD_30_FPS(
            width = 3840,
            height = 2160,
            recommendedBitrate = 15 * 2 * 1024 * 1024,
            minBitrate = 8 * 1024 * 1024,
            maxBitrate = 35 * 1024 * 1024,
            frameRate = 30,
        ),
        /**
         * This is the largest preset, so getApproximateQuality returns it for any size of at least
         * 3840x2160.
         */
        UHD_60_FPS(
            width = 3840,
            height = 2160,
            recommendedBitrate = 35 * 1024 * 1024,
            minBitrate = 10 * 1024 * 1024,
            maxBitrate = 40 * 1024 * 1024,
            frameRate = 60,
        ),
        /**
         * The semicolon ends the entry list, which Kotlin requires before the enum can declare a
         * companion object.
         */
        ;

        /**
         * getApproximateQuality keeps the presets that fit within both width and height, then
         * takes the widest. maxByOrNull keeps the first of equal maxima, so the 30 fps entry wins
         * a tie. For example, 1920x1200 yields FHD_30_FPS, and 600x480 yields null.
         */
        companion object {
            /**
             * Получить известное разрешение для размера разрешения
             */
            fun getApproximateQuality(width: Int, height: Int): DefaultVideoQuality? = DefaultVideoQuality.values()
                .filter { it.width <= width && it.height <= height }
                .maxByOrNull { it.width }
        }
    }

    /*
     * Известные bitrate и sample rate для разрешений аудио
     */
    enum class DefaultAudioQuality(val bitrate: Int, val sampleRate: Int) {
        /**
         * In decimal the bitrates are 0x8000 = 32768, 0x10000 = 65536 and 0x1F400 = 128000, each
         * paired with its sample rate in Hz.
         */
        LOW(bitrate = 0x8000, sampleRate = 16000),
        MEDIUM(bitrate = 0x10000, sampleRate = 32000),
        HIGH(bitrate = 0x1F400, sampleRate = 44100),
    }

    /**
     * Тактика при ошибке с настройками видео или аудио стримов
     */
    enum class FallbackStrategy {
        /**
         * ADAPT_BY_SYSTEM is the value the secondary constructor uses when none is given.
         * THROW_EXCEPTION has to be chosen explicitly.
         */
        ADAPT_BY_SYSTEM,
        THROW_EXCEPTION,
    }
}

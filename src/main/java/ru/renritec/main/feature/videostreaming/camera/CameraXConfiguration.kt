package ru.renritec.main.feature.videostreaming.camera

import android.util.Range
import androidx.camera.video.Quality

/**
 * Настройки захвата камеры.
 */
internal data class CameraXConfiguration(
    val rotation: Int,
    val videoQuality: Quality,
    val frameRate: Range<Int>,
    val enableVideoStabilization: Boolean,
    val isNeedStartFrontCameraIfAvailable: Boolean = false,
)

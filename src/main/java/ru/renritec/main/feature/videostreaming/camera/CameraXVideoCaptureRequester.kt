package ru.renritec.main.feature.videostreaming.camera

import androidx.camera.core.SurfaceRequest

/**
 * Принимает запрос CameraX на поверхность, в которую пишется захваченное видео.
 */
fun interface CameraXVideoCaptureRequester {
    fun onSurfaceRequested(request: SurfaceRequest)
}

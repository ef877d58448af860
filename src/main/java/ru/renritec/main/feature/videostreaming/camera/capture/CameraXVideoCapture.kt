package ru.renritec.main.feature.videostreaming.camera.capture

import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoOutput
import ru.renritec.main.feature.videostreaming.camera.CameraXConfiguration
import ru.renritec.main.feature.videostreaming.camera.CameraXVideoCaptureRequester

/**
 * Захват видео, отдающий запросы поверхности в [surfaceRequester].
 */
internal fun createCameraXVideoCapture(
    surfaceRequester: CameraXVideoCaptureRequester,
    configuration: CameraXConfiguration,
): VideoCapture<VideoOutput> =
    VideoCapture.Builder<VideoOutput>(VideoOutput(surfaceRequester::onSurfaceRequested))
        .setTargetRotation(configuration.rotation)
        .setTargetFrameRate(configuration.frameRate)
        .setVideoStabilizationEnabled(configuration.enableVideoStabilization)
        .build()

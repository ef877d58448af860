/*
 * Camera controls for a running stream, switching and preview attach and detach, plus the mute,
 * facing and switch-support flags.
 */
package ru.renritec.main.feature.videostreaming.runtime.controllers

import androidx.camera.core.Preview

interface VideoStreamingControllers {
    fun switchCamera()
    fun detachPreview()
    fun attachPreview(surfaceProvider: Preview.SurfaceProvider)
}

data class VideoStreamingControllersState(
    val isMuted: Boolean,
    val isFrontCamera: Boolean,
    val isCameraSwitchingSupported: Boolean,
)

/*
 * Passes camera commands (switching the camera, attaching the preview and detaching it) straight
 * to the camera manager. It also defines how camera and microphone state flows combine into one
 * controllers state: a new value is emitted whenever either flow emits, after both have emitted at
 * least once.
 */
package ru.renritec.main.feature.videostreaming.runtime.controllers

import androidx.camera.core.Preview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import ru.renritec.main.feature.videostreaming.camera.CameraXManager
import ru.renritec.main.feature.videostreaming.camera.CameraXState
import ru.renritec.videostreaming.microphone.MicrophoneManager
import ru.renritec.videostreaming.microphone.MicrophoneState

/**
 * The methods add no checks or state of their own, and each call is handed on unchanged.
 */
internal class VideoStreamingControllersDelegate(
    val scope: CoroutineScope,
    val cameraManager: CameraXManager,
    val microphoneManager: MicrophoneManager
) : VideoStreamingControllers {
    override fun switchCamera() {
        cameraManager.switchCamera()
    }

    override fun detachPreview() {
        cameraManager.detachPreview()
    }

    override fun attachPreview(surfaceProvider: Preview.SurfaceProvider) {
        cameraManager.attachPreview(surfaceProvider)
    }

    // Merges camera and microphone states into a single controllers state
    private fun observeOnControllersState(
        cameraState: Flow<CameraXState>,
        microphoneState: Flow<MicrophoneState>
    ): Flow<VideoStreamingControllersState> =
        combine(cameraState, microphoneState) { state, microphone ->
            VideoStreamingControllersState(
                microphone.isMuted,
                state.isFrontCamera,
                state.isCameraSwitchingSupported
            )
        }
}

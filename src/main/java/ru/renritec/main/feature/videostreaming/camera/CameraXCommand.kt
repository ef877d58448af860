/*
 * Commands for the camera manager; only Prepare reports back, through a
 * CompletableDeferred<Boolean> that a sender can await.
 */
package ru.renritec.main.feature.videostreaming.camera

import androidx.camera.core.Preview
import kotlinx.coroutines.CompletableDeferred

/**
 * Команды [CameraXManager], выполняемые по очереди.
 */
internal sealed interface CameraXCommand {
    class Prepare(val configuration: CameraXConfiguration) : CameraXCommand {
        /**
         * New and uncompleted for each Prepare; await suspends until it is completed.
         */
        val result = CompletableDeferred<Boolean>()
    }

    class AttachPreview(val surfaceProvider: Preview.SurfaceProvider) : CameraXCommand
    object DetachPreview : CameraXCommand
    object SwitchCamera : CameraXCommand
    object StartVideoCapture : CameraXCommand
    object StopVideoCapture : CameraXCommand
}

/*
 * Drives a CameraX camera for video streaming. Every public call wraps a request in a
 * CameraXCommand and passes it to a SequenceCommandExecutor, which calls handleCommand. prepare
 * must succeed first: it loads the ProcessCameraProvider and the configuration, and until a front
 * or back lens is found every other command is ignored. Preview and video-capture use cases live
 * in fields. Attaching either one, or switching lens, rebinds everything through reloadCamera,
 * while detaching or stopping unbinds only that use case. The state flow records preparation,
 * availability, switch support and the active lens.
 */
package ru.renritec.main.feature.videostreaming.camera

import android.content.Context
import android.util.Rational
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoOutput
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ru.renritec.main.feature.videostreaming.camera.capture.createCameraXVideoCapture
import ru.renritec.main.feature.videostreaming.camera.utils.SequenceCommandExecutor
import ru.renritec.main.feature.videostreaming.camera.utils.getCameraProvider
import kotlin.properties.Delegates

internal class CameraXManager(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val coroutineScope: CoroutineScope,
    private val surfaceRequester: CameraXVideoCaptureRequester
) {

    private var preview: Preview? = null
    private var videoCapture: VideoCapture<VideoOutput>? = null

    private val state = MutableStateFlow(CameraXState())
    /**
     * Delegates.notNull throws IllegalStateException if this is read before prepareInternal
     * assigns it, so StartVideoCapture relies on the availability gate in handleCommand.
     */
    private var configuration: CameraXConfiguration by Delegates.notNull()

    /**
     * Assigned only in prepareInternal; all unbind and bind calls run after the availability gate,
     * which cannot pass before this is set.
     */
    private var cameraProvider: ProcessCameraProvider by Delegates.notNull()

    private val commandExecutor = SequenceCommandExecutor(
        scope = coroutineScope,
        onHandleCommand = ::handleCommand
    )

    /**
     * Подготавливает камеру к работе на основе переданных настроек.
     *
     * @return true если камера готова, иначе - false.
     */
    suspend fun prepare(configuration: CameraXConfiguration): Boolean {
        // Suspends until handleCommand completes the command's result. It is true only when the
        // provider loaded and at least one front or back lens exists.
        return CameraXCommand.Prepare(configuration)
            .also(commandExecutor::execute)
            .result
            .await()
    }

    /**
     * Присоединяет предпросмотр камеры к переданному [surfaceProvider].
     */
    fun attachPreview(surfaceProvider: Preview.SurfaceProvider) =
        commandExecutor.execute(CameraXCommand.AttachPreview(surfaceProvider))

    /**
     * Отсоединяет предпросмотр камеры.
     */
    fun detachPreview() = commandExecutor.execute(CameraXCommand.DetachPreview)

    /**
     * Переключение фронтальной и задней камеры.
     */
    fun switchCamera() = commandExecutor.execute(CameraXCommand.SwitchCamera)

    /**
     * Начать запись. Записывает в [CameraXVideoCaptureRequester], заданный в конструкторе [CameraXManager].
     */
    fun startVideoCapture() = commandExecutor.execute(CameraXCommand.StartVideoCapture)

    /**
     * Остановить запись.
     */
    fun stopVideoCapture() = commandExecutor.execute(CameraXCommand.StopVideoCapture)

    private suspend fun handleCommand(command: CameraXCommand) {
        // Prepare is handled before the availability gate so that it can run, or run again, while
        // the camera is unavailable.
        if (command is CameraXCommand.Prepare) {
            prepareInternal(command.configuration)
            val isPrepared = state.isCameraAvailable
            command.result.complete(isPrepared)
            return
        }
        // Until a successful prepare, every other command is dropped silently rather than queued.
        if (!state.isCameraAvailable) return

        when (command) {
            is CameraXCommand.DetachPreview -> {
                val preview = preview ?: return
                this.preview = null
                // Only the preview is unbound, so a running video capture stays bound.
                cameraProvider.unbind(preview)
            }

            is CameraXCommand.AttachPreview -> {
                // Replaces any earlier preview. reloadCamera then unbinds everything and rebinds
                // this preview together with any current video capture.
                preview = Preview.Builder().build()
                    .also { it.setSurfaceProvider(command.surfaceProvider) }
                reloadCamera()
            }

            is CameraXCommand.StopVideoCapture -> {
                val videoCapture = videoCapture ?: return
                this.videoCapture = null
                cameraProvider.unbind(videoCapture)
            }

            is CameraXCommand.StartVideoCapture -> {
                // A new capture is built from the stored configuration on every start, so the
                // configuration must already be set by prepare.
                videoCapture = createCameraXVideoCapture(
                    surfaceRequester = surfaceRequester,
                    configuration = configuration
                )
                reloadCamera()
            }

            is CameraXCommand.SwitchCamera -> {
                if (state.value.isCameraSwitchingSupported) {
                    // The flag flips before reloading so reloadCamera selects the other lens. With
                    // no use case attached, only the flag changes, and the next attach uses it.
                    state.update { it.copy(isFrontCamera = !it.isFrontCamera) }
                    reloadCamera()
                }
            }

            is CameraXCommand.Prepare -> Unit
        }
    }

    private suspend fun prepareInternal(configuration: CameraXConfiguration) {
        // State updates and provider calls run on the main dispatcher. Immediate skips a
        // re-dispatch when the caller is already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            state.update { it.copy(isPrepared = false, isPreparing = true) }

            val newState = try {
                cameraProvider = getCameraProvider(context)
                this@CameraXManager.configuration = configuration

                // Only front and back lenses count, so a device with only other lens types is
                // reported as unavailable.
                val cameraInfoList = cameraProvider.availableCameraInfos.filter { info ->
                    val isSupportedCameraType =
                        info.lensFacing == CameraSelector.LENS_FACING_FRONT ||
                            info.lensFacing == CameraSelector.LENS_FACING_BACK
                    isSupportedCameraType
                }

                val isAvailable = cameraInfoList.isNotEmpty()
                // Switching needs both a front and a back lens.
                val isSwitchSupported =
                    cameraInfoList.any { it.lensFacing == CameraSelector.LENS_FACING_FRONT } &&
                        cameraInfoList.any { it.lensFacing == CameraSelector.LENS_FACING_BACK }
                // With the option on and both lenses present, the front lens is chosen. With it
                // off, front is chosen only when no back lens exists, for example on a device with
                // a single front camera.
                val isFront =
                    if (configuration.isNeedStartFrontCameraIfAvailable) {
                        cameraInfoList.any { it.lensFacing == CameraSelector.LENS_FACING_FRONT }
                    } else {
                        !cameraInfoList.any { it.lensFacing == CameraSelector.LENS_FACING_BACK }
                                && cameraInfoList.any { it.lensFacing == CameraSelector.LENS_FACING_FRONT }
                    }

                CameraXState(
                    isPrepared = true,
                    isAvailable = isAvailable,
                    isCameraSwitchingSupported = isSwitchSupported,
                    isFrontCamera = isFront
                )
            } catch (e: Throwable) {
                // Any failure leaves isPrepared false, so isCameraAvailable stays false and later
                // commands are ignored.
                CameraXState(isPrepared = false, isPreparing = false)
            }

            // The whole state is replaced in one update instead of merging with the earlier copy.
            state.update { newState }
        }
    }

    private fun reloadCamera() {
        if (!state.isCameraAvailable) return
        val preview = preview
        val videoCapture = videoCapture
        // With neither use case attached there is nothing to bind, so the current binding is left
        // as it is.
        if (preview == null && videoCapture == null) return

        val isFront = state.value.isFrontCamera
        val lensFacing = if (isFront) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        // A fixed 16:9 viewport at ROTATION_90 with FILL_CENTER gives the preview and the
        // recording the same crop.
        val viewport = ViewPort.Builder(Rational(16, 9), Surface.ROTATION_90)
            .setScaleType(ViewPort.FILL_CENTER)
            .build()

        val useCaseGroup = UseCaseGroup.Builder()
            .setViewPort(viewport)
            .attachUseCase(preview)
            .attachUseCase(videoCapture)
            .build()

        // unbindAll runs before binding so the new lens and use-case set replace the old one.
        // Exceptions are caught and not passed on.
        runCatching {
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, useCaseGroup)
        }
    }

    /**
     * Null use cases are skipped, so the group may hold only the preview or only the capture.
     */
    private fun UseCaseGroup.Builder.attachUseCase(useCase: UseCase?): UseCaseGroup.Builder {
        useCase?.let(::addUseCase)
        return this
    }

    private val StateFlow<CameraXState>.isCameraAvailable: Boolean
        get() = value.isPrepared && value.isAvailable
}

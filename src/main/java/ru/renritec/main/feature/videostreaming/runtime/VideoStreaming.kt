/*
 * Runs a live stream by preparing the camera, microphone and both encoders from a resolved
 * configuration, then feeding encoded audio and video into an RTMP client while the state reports
 * streaming. State is published as a StateFlow and errors as a SharedFlow, and the encoder and
 * connection callbacks write to both. Calls go in the order prepareVideoStreaming, then
 * startStream, then stopStream. Only preparation holds the mutex, while startStream and stopStream
 * act on whatever the current state value is. Controller methods are delegated to the injected
 * controllers object.
 */
package ru.renritec.main.feature.videostreaming.runtime

import android.media.MediaCodec
import android.media.MediaFormat

import androidx.camera.core.Preview

import java.nio.ByteBuffer
import java.util.concurrent.CancellationException

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import ru.renritec.main.feature.videostreaming.camera.CameraXManager
import ru.renritec.main.feature.videostreaming.encoder.EncoderErrorCallback
import ru.renritec.main.feature.videostreaming.encoder.audio.AudioEncoder
import ru.renritec.main.feature.videostreaming.encoder.audio.GetAacData
import ru.renritec.main.feature.videostreaming.encoder.video.GetVideoData
import ru.renritec.main.feature.videostreaming.encoder.video.VideoEncoder
import ru.renritec.main.feature.videostreaming.rtmp.ConnectChecker
import ru.renritec.main.feature.videostreaming.rtmp.rtmp.RtmpClient
import ru.renritec.main.feature.videostreaming.runtime.controllers.VideoStreamingControllers
import ru.renritec.main.feature.videostreaming.runtime.utils.StreamConfigurationResolver
import ru.renritec.main.feature.videostreaming.runtime.utils.StreamInternalConfiguration
import ru.renritec.main.feature.videostreaming.runtime.utils.VideoCaptureSurfaceConnectionHolder
import ru.renritec.videostreaming.microphone.MicrophoneManager

internal class VideoStreaming(
    private val scope: CoroutineScope,
    private val audioEncoder: AudioEncoder,
    private val videoEncoder: VideoEncoder,
    private val cameraManager: CameraXManager,
    private val microphoneManager: MicrophoneManager,
    private val configurationResolver: StreamConfigurationResolver,
    private val surfaceConnectionHolder: VideoCaptureSurfaceConnectionHolder,
    private val videoStreamingControllers: VideoStreamingControllers,
) : VideoStreamingControllers by videoStreamingControllers {

    /**
     * Taken only by prepareVideoStreaming, so overlapping preparations run one after another, but
     * startStream and stopStream do not wait on it.
     */
    private val mutex = Mutex()
    private val state: MutableStateFlow<VideoStreamingState> = MutableStateFlow(
        VideoStreamingState.NotPrepared
    )
    /**
     * With no replay or buffer, an error emitted while nobody collects is dropped.
     */
    private val error: MutableSharedFlow<VideoStreamingError> = MutableSharedFlow()

    /**
     * Reading this before prepareVideoStreaming assigns it throws IllegalStateException, and
     * startStream and the reconnect path both read it.
     */
    var configurationInternal: StreamInternalConfiguration by Delegates.notNull()
    /**
     * The checker is an inner class, so connection callbacks update this instance's state and
     * reach the same client.
     */
    private val rtmpClient = RtmpClient(VideoStreamingConnectionChecker())

    inner class GetAacDataInner : GetAacData {
        override fun getAacData(aacBuffer: ByteBuffer, info: MediaCodec.BufferInfo) {
            // Encoded audio that arrives while the state does not count as streaming is discarded
            // rather than queued.
            if (state.value.isStreaming) {
                rtmpClient.sendAudio(aacBuffer, info)
            }
        }

        override fun onAudioFormat(mediaFormat: MediaFormat) {
            // Nothing
        }
    }

    inner class GetVideoDataInner : GetVideoData {
        override fun onSpsPpsVps(sps: ByteBuffer, pps: ByteBuffer, vps: ByteBuffer?) {
            // Duplicates share content but have their own position and limit, so the client
            // reading them does not move the encoder's buffer positions.
            rtmpClient.setVideoInfo(sps.duplicate(), pps.duplicate(), vps?.duplicate())
        }

        override fun getVideoData(h264Buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
            if (state.value.isStreaming) {
                rtmpClient.sendVideo(h264Buffer, info)
            }
        }

        override fun onVideoFormat(mediaFormat: MediaFormat) {
            // Nothing
        }
    }

    inner class VideoStreamingConnectionChecker : ConnectChecker {
        override fun onAuthError() {
            // Nothing
        }

        override fun onAuthSuccess() {
            // Nothing
        }

        override fun onConnectionFailed(reason: String) {
            // On a retry, a keyframe is requested so the video after reconnecting starts from a
            // full frame. The client then reconnects after the configured delay, using the backup
            // URL, and the state shows Reconnecting.
            if (rtmpClient.shouldRetry(reason)) {
                if (videoEncoder.isRunning) videoEncoder.requestKeyframe()
                rtmpClient.reConnect(
                    configurationInternal.configuration.retriesDelay,
                    configurationInternal.configuration.backupStreamUrl
                )
                state.value = VideoStreamingState.Streaming.Reconnecting
            } else {
                // The stream is stopped first, then the error is emitted asynchronously through
                // the scope.
                stopStream()
                emitError(VideoStreamingError.ConnectionFailed(reason))
            }
        }

        override fun onConnectionStarted(url: String) {
            state.value = VideoStreamingState.Streaming.Connecting
        }

        override fun onConnectionSuccess() {
            state.value = VideoStreamingState.Streaming.Connected
        }

        override fun onDisconnect() {
            // Nothing
        }

        override fun onNewBitrate(bitrate: Long) {
            // Nothing
        }
    }

    inner class MediaCallbackError : EncoderErrorCallback {
        override fun onCodecError(type: String, e: MediaCodec.CodecException) {
            // Both encoders share this callback, so a codec error from either one stops the whole
            // stream.
            stopStream()
            emitError(VideoStreamingError.MediaCodecError(e))
        }
    }

    fun observe(): StateFlow<VideoStreamingState> = state.asStateFlow()

    fun observeOnError(): SharedFlow<VideoStreamingError> = error.asSharedFlow()

    /**
     * Any running stream is stopped first, then the new configuration is resolved and wired into
     * every source. The final state depends only on whether the camera prepared, with true giving
     * Available and false giving NotAvailable.
     */
    suspend fun prepareVideoStreaming(configuration: StreamConfiguration) {
        mutex.withLock {
            try {
                stopStream()
                state.value = VideoStreamingState.Preparing
                configurationInternal = configurationResolver.resolveConfiguration(configuration)

                val encoderCallback = MediaCallbackError()

                audioEncoder.getAacData = GetAacDataInner()
                audioEncoder.setConfiguration(configurationInternal.audioEncoderConfiguration)
                audioEncoder.setEncoderErrorCallback(encoderCallback)

                videoEncoder.getVideoData = GetVideoDataInner()
                videoEncoder.setSurfaceProvider(surfaceConnectionHolder)
                videoEncoder.setConfigurations(configurationInternal.availableVideoEncoderConfigurations)
                videoEncoder.setEncoderErrorCallback(encoderCallback)

                // Any exception thrown from here back to the resolver lands in the generic catch,
                // which sets the state to NotAvailable.
                val available = cameraManager.prepare(configurationInternal.cameraXConfiguration)

                microphoneManager.setDataConsumer(audioEncoder::onPCMData)
                microphoneManager.setMicrophoneConfiguration(configurationInternal.microphoneConfiguration)

                // The retry count comes from the caller's configuration, not from the resolved
                // one.
                rtmpClient.setReTries(configuration.retriesCount)

                state.value = when (available) {
                    true -> VideoStreamingState.Available
                    else -> VideoStreamingState.NotAvailable
                }
            } catch (ex: CancellationException) {
                state.value = VideoStreamingState.NotPrepared
                throw ex
            } catch (e: Throwable) {
                // Any preparation failure leaves streaming unavailable
                state.value = VideoStreamingState.NotAvailable
            }
        }
    }

    /**
     * Does nothing unless the state is available, which normally means preparation succeeded.
     */
    fun startStream() {
        if (state.value.isAvailable) {
            state.value = VideoStreamingState.Streaming.Preparing
            try {
                // The && chain short-circuits, so if the video encoder fails to prepare, the
                // microphone and audio encoder are never prepared.
                val available = videoEncoder.prepare() &&
                    microphoneManager.prepare() &&
                    audioEncoder.prepare()

                if (available) {
                    // Sources start in this order: microphone, video encoder, camera capture, then
                    // audio encoder.
                    microphoneManager.start()
                    videoEncoder.start()
                    cameraManager.startVideoCapture()
                    audioEncoder.start()
                    state.value = VideoStreamingState.Streaming.Prepared

                    // A quarter-turn rotation swaps the dimensions. For example, a 1280x720
                    // encoder at rotation 90 is reported to the client as 720x1280.
                    when (videoEncoder.rotation) {
                        90, 270 -> rtmpClient.setVideoResolution(videoEncoder.height, videoEncoder.width)
                        else -> rtmpClient.setVideoResolution(videoEncoder.width, videoEncoder.height)
                    }
                    rtmpClient.setFps(videoEncoder.fps)
                    rtmpClient.connect(configurationInternal.configuration.streamUrl)
                    state.value = VideoStreamingState.Streaming.Connecting
                } else {
                    // Thrown so the failure goes through the same cleanup and error reporting as
                    // any exception below.
                    throw IllegalStateException("Sources prepare failed")
                }
            } catch (e: Throwable) {
                // Cleanup happens only if the state still counts as streaming at this point.
                stopStream()
                emitError(VideoStreamingError.StreamStartingFailed(e))
            }
        }
    }

    fun stopStream() {
        // Each source is stopped in its own try block, so one failure does not keep the rest from
        // stopping. Those failures are ignored.
        if (state.value.isStreaming) {
            rtmpClient.disconnect()
            try {
                microphoneManager.stop()
            } catch (e: Throwable) {
            }
            try {
                cameraManager.stopVideoCapture()
            } catch (e: Throwable) {
            }
            try {
                videoEncoder.stop()
            } catch (e: Throwable) {
            }
            try {
                audioEncoder.stop()
            } catch (e: Throwable) {
            }
            // The surface connection is cleared after the encoders stop. The state then returns to
            // Available, so startStream can run again without preparing again.
            surfaceConnectionHolder.clear()
            state.value = VideoStreamingState.Available
        }
    }

    /**
     * Launched on the scope so that callbacks and non-suspending methods can report errors. The
     * returned Job lets callers wait for the emit if they need to.
     */
    fun emitError(value: VideoStreamingError): Job =
        scope.launch { error.emit(value) }
}

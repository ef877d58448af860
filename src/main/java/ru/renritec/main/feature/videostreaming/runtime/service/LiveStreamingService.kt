/*
 * Runs a foreground service typed for camera and microphone and builds the streaming pipeline in
 * onCreate. One VideoEncoder serves both StreamConfigurationResolver and VideoStreaming, and one
 * VideoCaptureSurfaceConnectionHolder is shared by CameraXManager and VideoStreaming, so the
 * camera's surface request can meet the encoder's input surface. Preparation runs in
 * serviceLifecycleScope, while StreamingServiceStateHolder is set to Started in onCreate and back
 * to NotStarted in onDestroy.
 */
package ru.renritec.main.feature.videostreaming.runtime.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import kotlinx.coroutines.launch
import ru.renritec.main.feature.videostreaming.camera.CameraXManager
import ru.renritec.main.feature.videostreaming.encoder.audio.AudioEncoder
import ru.renritec.main.feature.videostreaming.encoder.video.VideoEncoder
import ru.renritec.main.feature.videostreaming.runtime.VideoStreaming
import ru.renritec.main.feature.videostreaming.runtime.controllers.VideoStreamingControllersDelegate
import ru.renritec.main.feature.videostreaming.runtime.utils.StreamConfigurationResolver
import ru.renritec.main.feature.videostreaming.runtime.utils.VideoCaptureSurfaceConnectionHolder
import ru.renritec.main.feature.videostreaming.streamingscreen.R
import ru.renritec.videostreaming.microphone.MicrophoneManager

/**
 * The foreground service that holds the stream: it builds VideoStreaming, prepares it with the
 * configuration of StreamingServiceStateHolder and publishes it there until it is destroyed.
 */
internal class LiveStreamingService : CoroutineLifecycleService() {

    /**
     * Assigned in onCreate and read in onDestroy; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoStreaming: VideoStreaming

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26; older versions ignore the channel id on
        // the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.live_streaming_notification), NotificationManager.IMPORTANCE_LOW),
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon_live_streaming_on_air)
            .setContentTitle(getString(R.string.live_streaming_notification))
            .setOngoing(true)
            .build()
        // On API 29 and up these types must be among those the manifest declares for this service.
        val type = ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        // Runs before the pipeline is built, so the service is in the foreground before any camera
        // or microphone object is created.
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, type)

        val videoEncoder = VideoEncoder()
        val microphoneManager = MicrophoneManager()
        val surfaceConnectionHolder = VideoCaptureSurfaceConnectionHolder()
        val cameraManager = CameraXManager(this, this, serviceLifecycleScope, surfaceConnectionHolder)
        videoStreaming = VideoStreaming(
            scope = serviceLifecycleScope,
            audioEncoder = AudioEncoder(),
            videoEncoder = videoEncoder,
            cameraManager = cameraManager,
            microphoneManager = microphoneManager,
            configurationResolver = StreamConfigurationResolver(videoEncoder),
            surfaceConnectionHolder = surfaceConnectionHolder,
            videoStreamingControllers = VideoStreamingControllersDelegate(serviceLifecycleScope, cameraManager, microphoneManager),
        )
        // Launched rather than awaited: onCreate returns at once, and the configuration is read
        // from the holder when the coroutine runs.
        serviceLifecycleScope.launch {
            videoStreaming.prepareVideoStreaming(StreamingServiceStateHolder.getConfiguration())
        }
        // Published right after the launch, so observers can get a VideoStreaming whose
        // preparation has not finished.
        StreamingServiceStateHolder.setState(StreamingServiceStateHolder.State.Started(videoStreaming))
    }

    override fun onDestroy() {
        // The stream is stopped and NotStarted published before the base class teardown runs.
        videoStreaming.stopStream()
        StreamingServiceStateHolder.setState(StreamingServiceStateHolder.State.NotStarted)
        super.onDestroy()
    }

    private companion object {
        /**
         * The ongoing notification is posted under NOTIFICATION_ID in the channel CHANNEL_ID
         * created in onCreate.
         */
        const val CHANNEL_ID = "live_streaming"
        const val NOTIFICATION_ID = 1
    }
}

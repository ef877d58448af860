/*
 * Runs one video upload as a foreground WorkManager job. It reads the session, URL, name and video
 * id from input data, registers the id with the state handler, promotes itself to foreground with
 * an indeterminate notification, then collects the repository's upload flow on IO. Each Uploading
 * status becomes worker progress and, at most once per second, a refreshed foreground
 * notification. The first UploadedResult ends collection and becomes the success or failure
 * result, with every notification sharing one id derived from the video id.
 */
package ru.renritec.main.feature.videouploader.worker

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.System.currentTimeMillis
import java.net.ProtocolException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.main.feature.videouploader.notifications.UploadVideoNotificationFactory
import ru.renritec.main.feature.videouploader.notifications.UploadVideoNotificationManager
import ru.renritec.main.feature.videouploader.repository.UploadVideoRepository
import ru.renritec.main.feature.videouploader.repository.UploadVideoRepository.UploadVideoStatus
import ru.renritec.main.feature.videouploader.utils.UploadWorkerStateHandler

class UploadVideoWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters), KoinComponent {

    val repository by inject<UploadVideoRepository>()
    val stateHandler by inject<UploadWorkerStateHandler>()
    internal val notificationFactory by inject<UploadVideoNotificationFactory>()
    internal val notificationManager by inject<UploadVideoNotificationManager>()

    /**
     * Lazily hashes the video id so the initial and progress notifications replace each other
     * instead of stacking; two ids with equal hashes would share one notification.
     */
    val notificationId by lazy { inputData.getVideoId().hashCode() }

    override suspend fun doWork(): Result {
        val sessionId = inputData.getSessionId()
        val videoUrl = inputData.getVideoUrl()
        val videoName = inputData.getVideoName()

        // Registers the video id with the state handler before any upload status is produced.
        stateHandler.subscribe(inputData.getVideoId())

        val initialForegroundInfo = createInitialForegroundInfo(videoName)
        // Foreground status is set before the flow starts so the long upload runs as a foreground
        // service; the same notification is also posted directly, together with a summary
        // notification.
        setForeground(initialForegroundInfo)
        notificationManager.showNotification(
            initialForegroundInfo.notificationId,
            initialForegroundInfo.notification
        )
        notificationManager.showSummaryNotification()

        val result = repository.getUploadVideoFlow(
            sessionId = sessionId,
            videoUrl = videoUrl
        )
            .distinctUntilChanged() // пытаемся не показывать прогресс меньше 1%
            .sideEffect(TimeUnit.SECONDS.toMillis(1)) { uploadVideoStatus ->
                if (uploadVideoStatus is UploadVideoStatus.Uploading) {
                    setForeground(createForegroundInfo(uploadVideoStatus.percent, videoName, isIndeterminateProgress = false))
                }
            }
            // side effect для фоновой загрузки c обновлением статуса в работе
            .onEach { uploadVideoStatus ->
                if (uploadVideoStatus is UploadVideoStatus.Uploading) {
                    setProgress(createUploadingWorkData(uploadVideoStatus.percent, sessionId))
                }
            }
            .mapNotNull { uploadVideoStatus ->
                (uploadVideoStatus as? UploadVideoStatus.UploadedResult)?.content
            }
            .flowOn(Dispatchers.IO)
            .first()

        return if (result.isSuccess) {
            // A successful upload reports percent 0 with the session id.
            Result.success(
                createUploadingWorkData(0, sessionId)
            )
        } else {
            val exception = result.exception
            // Only a ProtocolException is wrapped and recorded in Crashlytics; every failure still
            // returns error data built from result.code.
            if (exception is ProtocolException) {
                FirebaseCrashlytics.getInstance().recordException(UploadWorkerProtocolException(exception))
            }
            Result.failure(
                createUploadErrorWorkData(result.code)
            )
        }
    }

    /**
     * Supplies the same indeterminate notification that doWork shows first.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return createInitialForegroundInfo(inputData.getVideoName())
    }

    fun createInitialForegroundInfo(videoName: String): ForegroundInfo {
        return createForegroundInfo(progressPercent = 0, videoName, isIndeterminateProgress = true)
    }

    fun createForegroundInfo(
        progressPercent: Int,
        videoName: String,
        isIndeterminateProgress: Boolean = false,
    ): ForegroundInfo {
        val notification: Notification =
            notificationFactory.createProgressNotification(videoName, progressPercent, isIndeterminateProgress)

        // The data-sync service type is passed only on API 29 and above, where the three-argument
        // ForegroundInfo constructor exists.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(notificationId, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(notificationId, notification)
        }
    }

    /**
     * вспомогательная extension для Flow, которая проиграет action с заданным интервалом эмиссии значений
     */
    fun <T> Flow<T>.sideEffect(minPeriodToEmitMillis: Long, action: suspend (T) -> Unit): Flow<T> = flow {
        // Starting at 0 makes the first value always run the action, since the current time minus
        // 0 exceeds any realistic period.
        var lastEmissionTimeMs = 0L

        collect { value ->
            val currentTimeMs = currentTimeMillis()

            // при регулярной эмиссии событий, только если у нас прошло время дольше minPeriodToEmitMillis
            if (currentTimeMs - lastEmissionTimeMs >= minPeriodToEmitMillis) {
                lastEmissionTimeMs = currentTimeMs

                action(value)
            }

            // Every value is emitted regardless of throttling; only the action is skipped.
            emit(value)
        }
    }

    /**
     * Wraps the original exception as cause so these reports are grouped under their own type in
     * Crashlytics.
     */
    class UploadWorkerProtocolException(override val cause: Throwable?) : Exception()

    companion object
}

package ru.renritec.main.feature.videouploader.repository

import android.content.Context
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ru.renritec.main.feature.videouploader.api.UploadState
import ru.renritec.main.feature.videouploader.api.UploadState.Cancelled
import ru.renritec.main.feature.videouploader.api.UploadState.Failed
import ru.renritec.main.feature.videouploader.api.UploadState.Succeeded
import ru.renritec.main.feature.videouploader.api.UploadState.Uploading
import ru.renritec.main.feature.videouploader.worker.getErrorCode
import ru.renritec.main.feature.videouploader.worker.getProgressValue
import ru.renritec.main.feature.videouploader.worker.getSessionId

internal class UploadWorkersRepository(appContext: Context) {
    private val workManager = WorkManager.getInstance(appContext)

    /**
     * Emits only RUNNING and terminal states; ENQUEUED and BLOCKED produce nothing. Completes after
     * the terminal state.
     */
    fun getUploadVideoState(videoId: String): Flow<UploadState> = callbackFlow {
        with(workManager.getWorkInfosByTagLiveData(videoId)) {
            val observer = Observer<List<WorkInfo>?> {
                // Only the first WorkInfo with this tag is mapped; a null or empty list emits
                // nothing.
                val workInfo = it?.firstOrNull() ?: return@Observer

                val state = when (workInfo.state) {
                    WorkInfo.State.RUNNING -> Uploading(workInfo.getProgressValue())
                    WorkInfo.State.SUCCEEDED -> Succeeded(workInfo.outputData.getSessionId())
                    WorkInfo.State.FAILED -> Failed(workInfo.outputData.getErrorCode())
                    WorkInfo.State.CANCELLED -> Cancelled
                    WorkInfo.State.ENQUEUED,
                    WorkInfo.State.BLOCKED,
                    -> return@Observer
                }

                // trySend does not suspend, because the observer is a plain callback; it fails
                // rather than waits when the buffer is full. A terminal state ends the flow.
                trySend(state)
                if (state !is Uploading) close()
            }
            // observeForever has no lifecycle owner and must run on the main thread. The observer
            // is removed only when the flow closes.
            observeForever(observer)

            awaitClose { removeObserver(observer) }
        }
    }
}

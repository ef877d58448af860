/*
 * Starts, for each video, a main-thread coroutine that collects the upload state flow from the
 * workers repository. It passes each state to a subscriber made for that video, and stops after
 * the first state that is not Uploading. The subscriber reads the notification manager through
 * this handler. That manager must therefore be assigned before any state is handled, or the
 * lateinit access throws.
 */
package ru.renritec.main.feature.videouploader.utils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ru.renritec.main.feature.videouploader.api.UploadState
import ru.renritec.main.feature.videouploader.api.UploadVideoManager
import ru.renritec.main.feature.videouploader.notifications.UploadVideoNotificationManager
import ru.renritec.main.feature.videouploader.repository.UploadWorkersRepository

class UploadWorkerStateHandler internal constructor(private val workersRepository: UploadWorkersRepository) : KoinComponent {

    internal lateinit var notificationManager: UploadVideoNotificationManager

    /** Hands each state of the video's upload worker, up to its end, to a subscriber on the main thread. */
    fun subscribe(videoId: String) {
        // Falls back to an empty name when no description is stored for the video, so the
        // subscriber always gets a non-null name.
        val name = get<UploadVideoManager>().getUploadedVideoDescription(videoId)?.videoName.orEmpty()
        val subscriber = UploadWorkerStateSubscriber(this, videoId, name)
        // Each subscribe call launches its own coroutine on the main dispatcher, so the
        // subscriber's handling runs on the main thread.
        MainScope().launch {
            // transformWhile emits a state before checking it, so the first non-Uploading state
            // still reaches the subscriber and then the collection ends.
            workersRepository.getUploadVideoState(videoId)
                .transformWhile { emit(it); it is UploadState.Uploading }
                .collect(subscriber::handle)
        }
    }
}

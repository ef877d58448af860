/*
 * Wraps UploadVideoManager as the video repository, publishing events through a shared sender and
 * polling server-side processing progress. uploadVideo starts an upload, sends UploadStarted, then
 * collects the manager's state flow for that id. While collecting, it records success or failure
 * back into the manager and sends UploadCancelled on cancellation. getUploadingVideoState maps the
 * same state flow into state and progress pairs, switching to repeated progress requests once the
 * upload succeeds. The Removed and ProcessingSucceeded events sent here reach subscribers of
 * observeOnEvents.
 */
package ru.renritec.rutubecore.data

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import ru.renritec.main.feature.videouploader.api.UploadState
import ru.renritec.main.feature.videouploader.api.UploadVideoManager
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.videouploader.core.data.VideosRepository
import ru.renritec.videouploader.core.model.UploadingVideoState
import ru.renritec.videouploader.core.model.VideoDescriptionModel

class VideosRepositoryImpl(
    private val uploadVideoManager: UploadVideoManager,
    private val uploadVideoProgressApi: UploadVideoProgressApi,
    private val myVideosEventSender: SharedEventSender<VideosRepository.MyVideosEvent>,
) : VideosRepository {

    /**
     * Exceptions from the manager become a failed Result instead of being thrown; runCatching also
     * catches CancellationException.
     */
    override suspend fun editVideo(videoId: String, description: VideoDescriptionModel): Result<Unit> =
        runCatching { uploadVideoManager.editVideo(videoId, description) }

    override suspend fun removeVideo(id: String) {
        uploadVideoManager.removeVideo(id)
        // Removed is sent only after removeVideo returns normally, so a throwing removal sends no
        // event.
        myVideosEventSender.suspendSend(VideosRepository.MyVideosEvent.Removed(id))
    }

    override fun canUploadNewVideos(): Boolean = uploadVideoManager.canUploadNewVideos()

    override fun getUploadingVideos(): List<Pair<String, VideoDescriptionModel>> = uploadVideoManager.getUploadingVideos()

    override fun getUploadedVideoDescription(videoId: String): VideoDescriptionModel? =
        uploadVideoManager.getUploadedVideoDescription(videoId)

    override fun observeOnEvents(): Flow<VideosRepository.MyVideosEvent> = myVideosEventSender.observe()

    override suspend fun uploadVideo(path: String, description: VideoDescriptionModel) {
        val videoId = uploadVideoManager.upload(path, description)
        // UploadStarted goes out before collection starts, so subscribers get the id before any
        // state is handled.
        myVideosEventSender.suspendSend(VideosRepository.MyVideosEvent.UploadStarted(videoId))
        // collect keeps this call suspended until the state flow completes. Uploading states are
        // ignored here, because progress is reported by getUploadingVideoState.
        uploadVideoManager.observeUploadState(videoId).collect { state ->
            when (state) {
                is UploadState.Uploading -> Unit
                is UploadState.Succeeded -> {
                    uploadVideoManager.setSucceeded(
                        videoId = videoId,
                        sessionId = state.sessionId,
                        videoHash = state.videoHash,
                    )
                }
                is UploadState.Failed -> {
                    uploadVideoManager.setFailed(videoId, state.throwable)
                }
                UploadState.Cancelled -> {
                    myVideosEventSender.suspendSend(VideosRepository.MyVideosEvent.UploadCancelled(videoId))
                }
            }
        }
    }

    /**
     * Отслеживает статус загрузки видео и его обработки на сервере*/
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getUploadingVideoState(
        videoId: String,
        initialState: UploadingVideoState,
    ): Flow<Pair<UploadingVideoState, Float>> {
        // flatMapLatest cancels the previous inner flow whenever a new upload state arrives, which
        // also stops a running poll loop. Failed, Cancelled and any other state map to
        // initialState with progress 0.
        return uploadVideoManager.observeUploadState(videoId)
            .flatMapLatest { state ->
                when (state) {
                    is UploadState.Uploading -> flowOf(UploadingVideoState.Uploading to state.progress / 100f)
                    is UploadState.Succeeded -> {
                        // Прогресс обработки запрашивается повторно каждые 5 секунд, пока обработка не завершится
                        (flow {
                            // Each response is emitted before the check, so the "done" response
                            // itself reaches the mapping below. The loop waits 5000 ms between
                            // requests.
                            while (true) {
                                val response = uploadVideoProgressApi.getVideoUploadProgress(
                                    state.sessionId
                                )
                                emit(response)
                                if (response.state == "done") break
                                delay(5000)
                            }
                        }).retryWhen { _, _ ->
                            delay(5000)
                            // Returning true retries after every exception, with no attempt limit.
                            // After a "done" response the inner flow completes.
                            true
                        }.map { response ->
                            val progress = response.progress ?: 0f
                            // A null progress becomes 0f; for example, a response in a non-"done"
                            // state with null progress yields Processing to 0f. The upload
                            // percentage above is divided by 100, so 50 becomes 0.5f.
                            when (response.state) {
                                "done" -> {
                                    // The loop breaks after "done", so each completed run of the
                                    // inner flow sends this event once, followed by Moderation
                                    // with progress 0.
                                    myVideosEventSender.suspendSend(
                                        VideosRepository.MyVideosEvent.ProcessingSucceeded(videoId),
                                    )
                                    UploadingVideoState.Moderation to 0f

                                }
                                else -> UploadingVideoState.Processing to progress
                            }
                        }
                    }
                    else -> flowOf(initialState to 0f)
                }
            }
    }

    companion object
}

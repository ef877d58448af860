/*
 * Implements UploadVideoManager on top of WorkManager. upload opens a server session, remembers
 * the description in memory and enqueues a one-time UploadVideoWorker tagged with the video id, so
 * removeVideo can cancel it by tag. Upload state is read back from UploadWorkersRepository. The
 * in-memory set of uploading ids is trimmed on success, failure or removal, and both collections
 * live only as long as this instance.
 */
package ru.renritec.main.feature.videouploader.api

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import ru.renritec.main.feature.videouploader.repository.UploadVideoRepository
import ru.renritec.main.feature.videouploader.repository.UploadWorkersRepository
import ru.renritec.main.feature.videouploader.worker.UploadVideoWorker
import ru.renritec.main.feature.videouploader.worker.createUploadWorkerInputData
import ru.renritec.videouploader.core.model.VideoDescriptionModel

/** Opens an upload session per video and hands its file to an [UploadVideoWorker] tagged with the video id. */
internal class UploadVideoManagerImpl(
    private val appContext: Context,
    private val repository: UploadVideoRepository,
    private val workersRepository: UploadWorkersRepository,
) : UploadVideoManager {
    /**
     * Descriptions by video id. They are kept after success or failure, so
     * getUploadedVideoDescription still finds them; only removeVideo drops them.
     */
    private val descriptions = HashMap<String, VideoDescriptionModel>()
    /**
     * Ids still uploading. LinkedHashSet keeps getUploadingVideos in the order the uploads began.
     */
    private val uploading = LinkedHashSet<String>()

    override suspend fun upload(path: String, description: VideoDescriptionModel): String {
        val session = repository.getNewUploadSession(description.toInfo())
        descriptions[session.videoId] = description
        uploading += session.videoId
        val input = createUploadWorkerInputData(session.videoId, session.sessionId, path, description.videoName)
        WorkManager.getInstance(appContext)
            .enqueue(OneTimeWorkRequestBuilder<UploadVideoWorker>().addTag(session.videoId).setInputData(input).build())
        return session.videoId
    }

    override suspend fun editVideo(videoId: String, description: VideoDescriptionModel) {
        repository.setUploadVideoInfo(videoId, description.toInfo())
        descriptions[videoId] = description
    }

    override suspend fun removeVideo(videoId: String) {
        // The tagged worker is cancelled first. If the server removal then throws, the local
        // entries stay.
        WorkManager.getInstance(appContext).cancelAllWorkByTag(videoId)
        repository.removeVideo(videoId)
        descriptions -= videoId
        uploading -= videoId
    }

    override fun canUploadNewVideos(): Boolean = true

    override fun getUploadingVideos(): List<Pair<String, VideoDescriptionModel>> =
        uploading.mapNotNull { id -> descriptions[id]?.let { id to it } }

    override fun getUploadedVideoDescription(videoId: String): VideoDescriptionModel? = descriptions[videoId]

    override fun observeUploadState(videoId: String) = workersRepository.getUploadVideoState(videoId)

    override fun setSucceeded(videoId: String, sessionId: String, videoHash: String?) {
        uploading -= videoId
    }

    override fun setFailed(videoId: String, throwable: Throwable?) {
        uploading -= videoId
    }

    private fun VideoDescriptionModel.toInfo() =
        UploadVideoInfo(category?.id, videoName, videoDescription, isHidden(), isAdult)
}

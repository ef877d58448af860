package ru.renritec.videouploader.core.data

import kotlinx.coroutines.flow.Flow
import ru.renritec.videouploader.core.model.UploadingVideoState
import ru.renritec.videouploader.core.model.VideoDescriptionModel

/**
 * The user's own videos: uploads in progress and their server processing, edits and removals,
 * with the events they raise.
 */
interface VideosRepository {

    /**
     * Starts the upload of the file at path with its description.
     */
    suspend fun uploadVideo(path: String, description: VideoDescriptionModel)

    suspend fun editVideo(videoId: String, description: VideoDescriptionModel): Result<Unit>

    suspend fun removeVideo(id: String)

    fun canUploadNewVideos(): Boolean

    /**
     * Uploads still running, each as its video id with its description.
     */
    fun getUploadingVideos(): List<Pair<String, VideoDescriptionModel>>

    fun getUploadedVideoDescription(videoId: String): VideoDescriptionModel?

    /**
     * The state of the video with its progress from 0 to 1.
     */
    fun getUploadingVideoState(
        videoId: String,
        initialState: UploadingVideoState,
    ): Flow<Pair<UploadingVideoState, Float>>

    fun observeOnEvents(): Flow<MyVideosEvent>

    sealed class MyVideosEvent {
        abstract val videoId: String

        data class UploadStarted(override val videoId: String) : MyVideosEvent()

        data class UploadSucceeded(
            override val videoId: String,
            val videoDescriptionModel: VideoDescriptionModel,
        ) : MyVideosEvent()

        data class UploadFailed(
            override val videoId: String,
            val videoDescriptionModel: VideoDescriptionModel,
            val errorCode: Int?,
        ) : MyVideosEvent()

        data class UploadCancelled(override val videoId: String) : MyVideosEvent()

        data class ProcessingSucceeded(override val videoId: String) : MyVideosEvent()

        data class Removed(override val videoId: String) : MyVideosEvent()
    }
}

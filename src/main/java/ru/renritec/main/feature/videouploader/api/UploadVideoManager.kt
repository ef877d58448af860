package ru.renritec.main.feature.videouploader.api

import kotlinx.coroutines.flow.Flow
import ru.renritec.videouploader.core.model.VideoDescriptionModel

/**
 * Starts, edits and removes the user's uploads and reports each upload worker's state.
 */
interface UploadVideoManager {

    /**
     * Starts the upload of the file at path and returns the new video's id.
     */
    suspend fun upload(path: String, description: VideoDescriptionModel): String

    suspend fun editVideo(videoId: String, description: VideoDescriptionModel)

    suspend fun removeVideo(videoId: String)

    fun canUploadNewVideos(): Boolean

    fun getUploadingVideos(): List<Pair<String, VideoDescriptionModel>>

    fun getUploadedVideoDescription(videoId: String): VideoDescriptionModel?

    fun observeUploadState(videoId: String): Flow<UploadState>

    fun setSucceeded(videoId: String, sessionId: String, videoHash: String?)

    fun setFailed(videoId: String, throwable: Throwable?)
}

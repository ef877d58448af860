package ru.renritec.main.feature.videouploader.repository

import ru.renritec.main.feature.videouploader.repository.api.request.FillDataVideoRequestBody
import ru.renritec.main.feature.videouploader.repository.api.response.DeleteVideoResponse
import ru.renritec.main.feature.videouploader.repository.api.response.FillDataVideoResponse
import ru.renritec.main.feature.videouploader.repository.api.response.UploadingVideoProgressResponse
import ru.renritec.main.feature.videouploader.repository.api.response.VideoSessionResponse

/**
 * The upload requests: a session (with its new video), the video's data, its removal and the
 * session's progress. Failures come as ktor ResponseException.
 */
internal interface UploadVideoService {

    suspend fun createVideoSession(): VideoSessionResponse

    suspend fun deleteVideo(videoId: String): DeleteVideoResponse

    suspend fun fillVideoData(videoId: String, body: FillDataVideoRequestBody): FillDataVideoResponse

    suspend fun getUploadingVideoProgress(sessionId: String): UploadingVideoProgressResponse
}

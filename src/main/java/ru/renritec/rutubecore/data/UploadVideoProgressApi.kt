package ru.renritec.rutubecore.data

import ru.renritec.rutubecore.data.models.UploadingVideoProgressResponse

/**
 * The upload progress endpoints, built by Ktorfit as [_UploadVideoProgressApiImpl].
 */
interface UploadVideoProgressApi {
    suspend fun getVideoUploadProgress(sessionId: String): UploadingVideoProgressResponse
}

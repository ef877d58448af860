package ru.renritec.rutubecore.data

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import ru.renritec.rutubecore.data.models.UploadingVideoProgressResponse

/**
 * Impl for [UploadVideoProgressApi]: the upload session's state on the host's api/uploader/ path.
 */
class _UploadVideoProgressApiImpl(private val client: HttpClient, private val host: String) : UploadVideoProgressApi {
    override suspend fun getVideoUploadProgress(sessionId: String): UploadingVideoProgressResponse =
        client.get("${host}api/uploader/session/$sessionId/").body()
}

/*
 * Implements the upload HTTP calls with a Ktor HttpClient, building each URL from one api prefix
 * and reading the response with body() into the declared response type. The video/{id}/ path
 * serves deletion with DELETE and metadata filling with a JSON POST, while session/ serves
 * creation and, with an id, progress polling.
 */
package ru.renritec.main.feature.videouploader.repository.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import ru.renritec.main.feature.videouploader.repository.UploadVideoService
import ru.renritec.main.feature.videouploader.repository.api.request.FillDataVideoRequestBody
import ru.renritec.main.feature.videouploader.repository.api.response.DeleteVideoResponse
import ru.renritec.main.feature.videouploader.repository.api.response.FillDataVideoResponse
import ru.renritec.main.feature.videouploader.repository.api.response.UploadingVideoProgressResponse
import ru.renritec.main.feature.videouploader.repository.api.response.VideoSessionResponse

/** HTTP implementation of [UploadVideoService] on the host's api/uploader/ paths. */
internal class _UploadVideoApiImpl(private val client: HttpClient, host: String) : UploadVideoService {
    /**
     * The host is joined without a separator, so it must end in a slash: host "h/" gives
     * "h/api/uploader/".
     */
    private val api = "${host}api/uploader/"

    override suspend fun createVideoSession(): VideoSessionResponse = client.post("${api}session/").body()

    override suspend fun deleteVideo(videoId: String): DeleteVideoResponse = client.delete("${api}video/$videoId/").body()

    override suspend fun fillVideoData(videoId: String, body: FillDataVideoRequestBody): FillDataVideoResponse =
        client.post("${api}video/$videoId/") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    /**
     * Progress is looked up by session id, not video id, so this needs the id returned by
     * createVideoSession.
     */
    override suspend fun getUploadingVideoProgress(sessionId: String): UploadingVideoProgressResponse =
        client.get("${api}session/$sessionId/").body()
}

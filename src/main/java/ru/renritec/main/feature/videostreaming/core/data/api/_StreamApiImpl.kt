/*
 * Implements StreamApi by hand on a Ktor HttpClient supplied by the caller. Each method repeats
 * the interface's path with the video id inserted, sends the request and decodes the response with
 * body() into the declared return type. body() and setBody rely on the client having a
 * content-negotiation setup for JSON, and the base URL must also come from that client. The paths
 * must be kept in step with the annotations on StreamApi.
 */
package ru.renritec.main.feature.videostreaming.core.data.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import ru.renritec.main.feature.videostreaming.core.data.api.request.RtStreamCreatingRequestModel
import ru.renritec.main.feature.videostreaming.core.data.api.request.StreamingSetInfoRequestModel
import ru.renritec.main.feature.videostreaming.core.data.api.response.RtStreamCoverResponse
import ru.renritec.main.feature.videostreaming.core.data.api.response.RtStreamCreatingResponse
import ru.renritec.main.feature.videostreaming.core.data.api.response.StreamingInfoResponse

/** HTTP implementation of [StreamApi]. */
class _StreamApiImpl(private val client: HttpClient) : StreamApi {

    /**
     * A plain GET with no body, and the info response is decoded from the reply.
     */
    override suspend fun getInfoRequest(
        videoId: String,
    ): StreamingInfoResponse =
        client.get("api/v2/video/stream/$videoId/").body()

    override suspend fun createStream(
        body: RtStreamCreatingRequestModel
    ): RtStreamCreatingResponse =
        client.post("api/v2/video/create/stream/") {
            // Mirrors the interface's JSON header, so content negotiation serializes the request
            // model as JSON.
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    override suspend fun setInfoRequest(
        videoId: String,
        body: StreamingSetInfoRequestModel
    ): StreamingInfoResponse =
        client.post("api/v2/video/stream/$videoId/") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    override suspend fun setStreamThumbnail(
        videoId: String,
        map: MultiPartFormDataContent
    ): RtStreamCoverResponse =
        client.post("api/video/$videoId/thumbnail/") {
            // No content type is set because the multipart content supplies its own type with the
            // boundary.
            setBody(map)
        }.body()
}

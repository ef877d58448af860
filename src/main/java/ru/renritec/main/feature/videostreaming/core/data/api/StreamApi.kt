/*
 * Declares the stream endpoints as Ktorfit-annotated suspend calls: read a stream's info, create a
 * stream, update its info and upload its thumbnail. The paths carry no host, so the base URL comes
 * from the client that serves the calls. Reading and updating info share one path and one response
 * type, and differ only by GET versus POST.
 */
package ru.renritec.main.feature.videostreaming.core.data.api

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Headers
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Path

import io.ktor.client.request.forms.MultiPartFormDataContent

import ru.renritec.main.feature.videostreaming.core.data.api.request.RtStreamCreatingRequestModel
import ru.renritec.main.feature.videostreaming.core.data.api.request.StreamingSetInfoRequestModel
import ru.renritec.main.feature.videostreaming.core.data.api.response.RtStreamCoverResponse
import ru.renritec.main.feature.videostreaming.core.data.api.response.RtStreamCreatingResponse
import ru.renritec.main.feature.videostreaming.core.data.api.response.StreamingInfoResponse

interface StreamApi {

    @GET("api/v2/video/stream/{videoId}/")
    suspend fun getInfoRequest(
        @Path("videoId") videoId: String,
    ): StreamingInfoResponse

    /**
     * The JSON header tells the server how the request model is encoded.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/video/create/stream/")
    suspend fun createStream(
        @Body body: RtStreamCreatingRequestModel
    ): RtStreamCreatingResponse

    /**
     * Posts to the same path the GET reads, so the caller gets the updated info back in the same
     * shape.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v2/video/stream/{videoId}/")
    suspend fun setInfoRequest(
        @Path("videoId") videoId: String,
        @Body body: StreamingSetInfoRequestModel
    ): StreamingInfoResponse

    /**
     * Uses the api path without v2 and sends a multipart body, so no JSON Content-Type header is
     * declared.
     */
    @POST("api/video/{videoId}/thumbnail/")
    suspend fun setStreamThumbnail(
        @Path("videoId") videoId: String,
        @Body map: MultiPartFormDataContent
    ): RtStreamCoverResponse

}

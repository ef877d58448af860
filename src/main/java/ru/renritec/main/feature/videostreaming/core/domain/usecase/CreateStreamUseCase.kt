/*
 * Runs stream creation as up to three StreamApi calls in order: createStream yields the video id,
 * setInfoRequest applies access, link-only, chat and donation settings to it, and
 * setStreamThumbnail uploads the cover when the model has one. Response errors from any of these
 * calls are rewrapped into StreamException subtypes.
 */
package ru.renritec.main.feature.videostreaming.core.domain.usecase

import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import ru.renritec.core.utils.SuspendedUseCase
import ru.renritec.main.feature.videostreaming.core.data.api.StreamApi
import ru.renritec.main.feature.videostreaming.core.data.api.request.RtStreamCreatingRequestModel
import ru.renritec.main.feature.videostreaming.core.data.api.request.StreamingSetInfoRequestModel
import ru.renritec.main.feature.videostreaming.core.domain.exceptions.StreamException
import ru.renritec.main.feature.videostreaming.core.domain.model.StreamCreatingModel
import ru.renritec.main.feature.videostreaming.core.domain.model.StreamId

/**
 * Creates the stream, then sets its access, chat and donation settings and, when given, its cover.
 * A 429 answer fails with TooManyRequestsException.
 */
internal class CreateStreamUseCase(
    private val streamApi: StreamApi,
) : SuspendedUseCase<StreamCreatingModel, StreamId>() {

    override suspend fun doWork(request: StreamCreatingModel): StreamId = try {
        // A response without videoId ends here with MissingVideoIdException, before any settings
        // are sent.
        val videoId = streamApi.createStream(
            RtStreamCreatingRequestModel(
                title = request.name,
                description = request.description,
                category = request.categoryId,
                isAdult = request.adult,
            ),
        ).videoId ?: throw StreamException.MissingVideoIdException()
        // Runs only after creation; if it fails, the stream exists but the caller gets an
        // exception instead of its id.
        streamApi.setInfoRequest(
            videoId,
            StreamingSetInfoRequestModel(
                accessStatus = request.accessType,
                isHidden = request.needUrl,
                hideChat = request.readOnly,
                isDonateAllowed = request.allowDonates,
            ),
        )
        request.image?.let { image ->
            streamApi.setStreamThumbnail(
                videoId,
                MultiPartFormDataContent(
                    formData {
                        // One part named file holding the raw JPEG bytes, with cover.jpg as its
                        // filename.
                        append(
                            "file",
                            image,
                            Headers.build {
                                append(HttpHeaders.ContentType, "image/jpeg")
                                append(HttpHeaders.ContentDisposition, "filename=\"cover.jpg\"")
                            },
                        )
                    },
                ),
            )
        }
        StreamId(videoId)
    } catch (e: ResponseException) {
        // Only Ktor's ResponseException is mapped; other failures pass through unchanged. Example:
        // a 429 gives TooManyRequestsException and a 500 gives UnknownException, each built from
        // the original exception.
        throw if (e.response.status == HttpStatusCode.TooManyRequests) {
            StreamException.TooManyRequestsException(e)
        } else {
            StreamException.UnknownException(e)
        }
    }
}

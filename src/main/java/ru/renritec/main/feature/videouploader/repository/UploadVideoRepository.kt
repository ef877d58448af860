/*
 * Creates upload sessions, attaches video metadata and streams a file upload as a flow of status
 * values. getNewUploadSession calls createUploadSession and then setUploadVideoInfo.
 * getUploadVideoFlow takes the session id, asks the service how much of the upload was saved to
 * pick a byte offset, and hands the file to videoFileUploader, which must be assigned before the
 * flow is collected. HTTP failures are mapped to UploadException subtypes by status code, and
 * cancellation is rethrown unchanged. Upload retries depend on retryCount from the optional config
 * provider.
 */
package ru.renritec.main.feature.videouploader.repository

import io.ktor.client.plugins.ResponseException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.retryWhen
import ru.renritec.main.feature.videouploader.api.UploadVideoConfigProvider
import ru.renritec.main.feature.videouploader.api.UploadVideoInfo
import ru.renritec.main.feature.videouploader.exceptions.UploadException
import ru.renritec.main.feature.videouploader.repository.api.request.FillDataVideoRequestBody
import ru.renritec.main.feature.videouploader.repository.api.response.DeleteVideoResponse
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ProgressListener
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.RtUploadVideoResponse

class UploadVideoRepository internal constructor(
    private val uploadService: UploadVideoService,
    private var uploadVideoConfigProvider: UploadVideoConfigProvider? = null,
) {

    /**
     * Read by getUploadVideoFlow; collecting that flow before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoFileUploader: NativeVideoFileUploader

    companion object {}

    suspend fun createUploadSession(): UploadSessionInfo {
        val response = try {
            uploadService.createVideoSession()
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (exception: ResponseException) {
            // For example, 429 gives MaxUploadSessionsException, 503 gives ServerErrorException
            // and 404 gives UploadSessionCreationException(404).
            throw when (val code = exception.response.status.value) {
                429 -> UploadException.MaxUploadSessionsException(code)
                in 500..599 -> UploadException.ServerErrorException(code)
                else -> UploadException.UploadSessionCreationException(code)
            }
        } catch (e: Throwable) {
            // Non-HTTP failures carry no status code, so null is passed.
            throw UploadException.UploadSessionCreationException(null)
        }

        val videoId = response.video
        val sessionId = response.sid

        if (sessionId != null && videoId != null) {
            return UploadSessionInfo(sessionId, videoId)
        }
        // A session without an id is unusable, so the video created along with it is dropped
        if (videoId != null) {
            // The Result of the delete is ignored, so a failed delete still ends in the same
            // exception below.
            removeVideo(videoId)
        }
        throw UploadException.UploadSessionCreationException(null)
    }

    /**
     * Failures are returned inside the Result rather than thrown; only cancellation escapes.
     */
    suspend fun removeVideo(videoId: String): Result<DeleteVideoResponse> = try {
        Result.success(uploadService.deleteVideo(videoId))
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (e: Throwable) {
        Result.failure(e)
    }

    suspend fun setUploadVideoInfo(
        videoId: String,
        videoInfo: UploadVideoInfo,
    ) {
        val body = FillDataVideoRequestBody(
            category = videoInfo.categoryId.toString(),
            title = videoInfo.title,
            description = videoInfo.description,
            isHidden = videoInfo.isHidden,
            isAdult = videoInfo.isAdult
        )
        try {
            uploadService.fillVideoData(
                videoId = videoId,
                body = body,
            )
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (exception: ResponseException) {
            // Unlike session creation, there is no 429 case here, so 429 becomes
            // SetUploadVideoFillDataException(429).
            throw when (val code = exception.response.status.value) {
                in 500..599 -> UploadException.ServerErrorException(code)
                else -> UploadException.SetUploadVideoFillDataException(code)
            }
        } catch (e: Throwable) {
            throw UploadException.SetUploadVideoFillDataException(null)
        }
    }

    fun getUploadVideoFlow(sessionId: String, videoUrl: String): Flow<UploadVideoStatus> = channelFlow {
        // Evaluated inside the flow body, so it is read again each time retryWhen restarts
        // collection.
        val isRetry = (uploadVideoConfigProvider?.getUploadVideoConfig()?.retryCount ?: 0) > 0

        val progressResponse = uploadService.getUploadingVideoProgress(sessionId = sessionId)
        // "created" starts at byte 0, and "receiving" resumes at the saved byte count. Any other
        // state, or a missing saved value, throws IllegalStateException, which retryWhen does not
        // retry because it is not an IOException.
        val offset = when (val state = progressResponse.state) {
            "created" -> 0L
            "receiving" -> progressResponse.saved
                ?: error("Restore uploading not available.")
            else -> error("Unsupported state $state for recovery previous upload session.")
        }

        val uploadedContent = videoFileUploader.upload(
            filePath = videoUrl,
            sessionId = sessionId,
            byteOffset = offset,
            object : ProgressListener {
                override fun transferred(percent: Int) {
                    // transferred is a plain callback that cannot suspend, so trySend is used; it
                    // may drop a progress value if the channel cannot accept it.
                    trySend(UploadVideoStatus.Uploading(percent))
                }
            }
        )

        // Network failures are rethrown so that retryWhen can restart the upload
        val exception = uploadedContent.exception
        // With retries disabled, an IOException is not thrown; it reaches the collector inside
        // UploadedResult instead.
        if (isRetry && exception is IOException)
            throw (exception ?: IOException())

        send(UploadVideoStatus.UploadedResult(uploadedContent))
    }.retryWhen { cause, attempt ->
        val retryCount = uploadVideoConfigProvider
            ?.getUploadVideoConfig()?.retryCount
            ?: 0

        // attempt starts at 0, so with retryCount 3 the upload can run four times, waiting one
        // second before each retry.
        if (cause is IOException && attempt < retryCount) {
            delay(1000)
            true
        } else {
            false
        }
    }

    suspend fun getNewUploadSession(
        videoInfo: UploadVideoInfo
    ): UploadSessionInfo {
        val uploadSession = createUploadSession()

        // If this throws, the created session info is never returned to the caller.
        setUploadVideoInfo(
            videoId = uploadSession.videoId,
            videoInfo = videoInfo
        )

        return uploadSession
    }

    data class UploadSessionInfo(val sessionId: String, val videoId: String)

    sealed class UploadVideoStatus {
        data class Uploading(val percent: Int) : UploadVideoStatus()
        data class UploadedResult(val content: RtUploadVideoResponse) : UploadVideoStatus()
    }
}

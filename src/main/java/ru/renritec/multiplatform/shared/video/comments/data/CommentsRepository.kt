/*
 * Wraps each comment endpoint in one request through call(), which builds the URL, sends JSON and
 * turns HTTP errors into the comment exceptions inside a Result. Reads map a successful response
 * to its parsed body with mapCatching; writes discard the body and return Unit. A body that fails
 * to parse gives a failure with the parse error itself, not a comment exception, because
 * mapCatching runs after the error mapping.
 */
package ru.renritec.multiplatform.shared.video.comments.data

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.CommentDeletedException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.RequestFailedException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.RequestForbiddenException
import ru.renritec.multiplatform.shared.video.comments.data.exceptions.UnknownException
import ru.renritec.multiplatform.shared.video.comments.data.models.request.AddReactionRequest
import ru.renritec.multiplatform.shared.video.comments.data.models.response.CommentResponse
import ru.renritec.multiplatform.shared.video.comments.data.models.response.GetCommentsResponse
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * A video's comments under `api/comments/`. Failures come back as the comment exceptions: 403 forbidden, 404 a deleted
 * comment, another status a failed request, anything else unknown (with its cause).
 */
internal class CommentsRepository(
    private val networkClient: NetworkClient,
    private val renritecHostProvider: RenritecHostProvider,
) {
    /** [videoIdOrPageUrl]: a video id for the first page, or the next-page link of the one before. */
    suspend fun getComments(videoIdOrPageUrl: String): Result<GetCommentsResponse> =
        call(HttpMethod.Get, videoIdOrPageUrl.takeIf { it.startsWith("http") } ?: "video/$videoIdOrPageUrl/").mapCatching { it.body() }

    /**
     * Fetches one page of replies for the comment; the id goes straight into the path.
     */
    suspend fun getChildComments(commentId: String): Result<GetCommentsResponse> =
        call(HttpMethod.Get, "$commentId/replies/").mapCatching { it.body() }

    suspend fun sendParentComment(videoId: String, text: String): Result<CommentResponse> =
        call(HttpMethod.Post, "video/$videoId/") { setBody(buildJsonObject { put("text", text) }) }.mapCatching { it.body() }

    /**
     * Posts to the target comment's replies endpoint, with videoId carried in the body rather than
     * the path.
     */
    suspend fun sendChildComment(
        videoId: String,
        text: String,
        mentionEnabled: Boolean,
        targetCommentId: String,
        broCommentId: String?,
        broUserId: Long?,
    ): Result<CommentResponse> = call(HttpMethod.Post, "$targetCommentId/replies/") {
        setBody(
            buildJsonObject {
                put("text", text)
                put("video_id", videoId)
                put("mention", mentionEnabled)
                // The two optional keys are left out of the JSON when null, not sent as null.
                broCommentId?.let { put("bro_id", it) }
                broUserId?.let { put("bro_user_id", it) }
            }
        )
    }.mapCatching { it.body() }

    /**
     * Sends a PATCH with the new text and mention flag; map { } drops the body, so success is
     * Unit.
     */
    suspend fun editComment(commentId: String, text: String, mentionEnabled: Boolean): Result<Unit> =
        call(HttpMethod.Patch, "$commentId/") { setBody(buildJsonObject { put("text", text); put("mention", mentionEnabled) }) }.map { }

    suspend fun deleteComment(commentId: String): Result<Unit> = call(HttpMethod.Delete, "$commentId/").map { }

    suspend fun pinComment(videoId: String, commentId: String): Result<Unit> =
        call(HttpMethod.Post, "video/$videoId/pin/") { setBody(buildJsonObject { put("comment_id", commentId) }) }.map { }

    /**
     * Unpinning uses the same pin path as pinComment but with DELETE and no body, so it names no
     * comment.
     */
    suspend fun unpinComment(videoId: String): Result<Unit> = call(HttpMethod.Delete, "video/$videoId/pin/").map { }

    /**
     * The reaction is sent as its enum constant's name in lower case.
     */
    suspend fun setReaction(commentId: String, reaction: AddReactionRequest.Reaction): Result<Unit> =
        call(HttpMethod.Post, "$commentId/reaction/") { setBody(buildJsonObject { put("reaction", reaction.name.lowercase()) }) }.map { }

    suspend fun removeReaction(commentId: String): Result<Unit> = call(HttpMethod.Delete, "$commentId/reaction/").map { }

    private suspend fun call(
        method: HttpMethod,
        path: String,
        block: HttpRequestBuilder.() -> Unit = {},
    ): Result<HttpResponse> = runCatching {
        networkClient.execute {
            this.method = method
            // With expectSuccess set, Ktor throws a ResponseException for a non-2xx reply, and
            // recoverCatching below reads the status from it.
            expectSuccess = true
            // path is either a full link, recognized by its http prefix, or a part appended to the
            // host's api/comments/. For example, "abc/replies/" becomes renritecHost +
            // "api/comments/abc/replies/". The host is joined with no separator, so it has to end
            // with a slash.
            url(if (path.startsWith("http")) path else "${renritecHostProvider.renritecHost}api/comments/$path")
            header(HttpHeaders.ContentType, ContentType.Application.Json)
            // block runs last, after the method, URL and JSON header are set, and supplies the
            // body.
            block()
        }
    }.recoverCatching { error ->
        val status = (error as? ResponseException)?.response?.status
        // Maps the status to an exception: 403 gives RequestForbiddenException, 404 gives
        // CommentDeletedException, and any other status, such as 500, gives RequestFailedException
        // with that code. An error with no response, such as a lost connection, becomes
        // UnknownException wrapping the error.
        throw when {
            status == HttpStatusCode.Forbidden -> RequestForbiddenException(status.value)
            status == HttpStatusCode.NotFound -> CommentDeletedException(status.value)
            status != null -> RequestFailedException(status.value)
            else -> UnknownException(error)
        }
    }
}

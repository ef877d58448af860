/*
 * Reads and posts broadcast chat data over HTTP: it loads a chat page and audience info, sends a
 * message and files a complaint against a message. Every request goes through the injected
 * NetworkClient. URLs are built by joining a host string from the provider directly to a path, so
 * each host string must end with a slash. The read calls return Result and the write calls map
 * outcomes to their own result types. Two polling flows turn an endless timer into repeated read
 * calls, and the class keeps no mutable state of its own.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.data

import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteAudienceInfo
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteChatMessage
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteChatPage
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteMessageComplainResult
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteSendMessageBody
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteSendMessageResult
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.mutliplatform.core.platformutils.getSystemTimeInMillis

internal class BroadcastChatRepositoryImpl(
    private val networkClient: NetworkClient,
    private val renritecHostProvider: RenritecHostProvider
) : BroadcastChatRepository {

    override suspend fun getMessages(
        videoId: String,
        messagesLimit: Int
    ): Result<RemoteChatPage> {
        // Any exception other than cancellation from the request or body decoding is returned as a
        // failed Result instead of being thrown.
        return runCatching {
            networkClient.execute {
                method = HttpMethod.Get
                url("${renritecHostProvider.renritecHost}api/chat/$videoId/")
                // The current system clock in milliseconds is sent on every call, so each poll
                // sends a different time value with direction=past.
                parameter("time", getSystemTimeInMillis())
                parameter("limit", messagesLimit)
                parameter("format", "json")
                parameter("direction", "past")
            }.body<RemoteChatPage>()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun getAudienceInfo(videoId: String): Result<RemoteAudienceInfo> {
        // Cancellation is rethrown after runCatching so that a cancelled coroutine stops here
        // instead of getting a failed Result. This matters when mapLatest cancels an in-flight
        // poll.
        return runCatching {
            networkClient.execute {
                method = HttpMethod.Get
                // Audience info is fetched from renritecGoyaHost, not the chat host.
                url("${renritecHostProvider.renritecGoyaHost}video/$videoId/")
                parameter("online", 1)
            }.body<RemoteAudienceInfo>()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun sendMessage(videoId: String, message: String): RemoteSendMessageResult {
        // The body is decoded straight into a message payload, so a successful status with an
        // unexpected body still ends up as a failure.
        val result: Result<RemoteChatMessage.MessagePayload> = runCatching {
            networkClient.execute {
                method = HttpMethod.Post
                url("${renritecHostProvider.renritecHost}api/chat/$videoId/")
                // The content type is set explicitly so the client serializes
                // RemoteSendMessageBody as JSON.
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                setBody(RemoteSendMessageBody(message))
            }.body<RemoteChatMessage.MessagePayload>()
        }.onFailure { if (it is CancellationException) throw it }
        // This is null on success and otherwise holds the request or decoding exception that the
        // branches below inspect.
        val exception = result.exceptionOrNull()
        // A 403 raised as ClientRequestException is the only failure reported as UserBlocked;
        // every other exception except cancellation, including decoding errors, becomes Failed.
        return if (result.isSuccess) {
            // getOrThrow cannot throw here because this branch runs only when isSuccess is true.
            val data = result.getOrThrow()
            RemoteSendMessageResult.Success(data)
        } else if (exception is ClientRequestException
            && exception.response.status == HttpStatusCode.Forbidden
        ) {
            RemoteSendMessageResult.UserBlocked
        } else {
            RemoteSendMessageResult.Failed(exception)
        }
    }

    override suspend fun complainOnMessage(
        videoId: String,
        messageId: String
    ): RemoteMessageComplainResult {
        // Unlike the other calls, this keeps the raw HttpResponse rather than a decoded body,
        // since only the status code is used.
        val result: Result<HttpResponse> = runCatching {
            networkClient.execute {
                method = HttpMethod.Post
                // With expectSuccess off, 4xx and 5xx statuses come back as a normal response
                // instead of a ClientRequestException, so the when below can branch on them.
                expectSuccess = false
                url("${renritecHostProvider.renritecHost}api/chat/$videoId/msg/$messageId/")
            }
        }
        // A thrown exception gives null here. Every status comparison then fails, and the call
        // falls through to SendingException.
        val httpResponse = result.getOrNull()
        return when {
            httpResponse?.status == HttpStatusCode.NoContent -> {
                RemoteMessageComplainResult.Success
            }

            // Status 208 is matched by its numeric value rather than a named HttpStatusCode
            // constant.
            httpResponse?.status?.value == 208 -> {
                RemoteMessageComplainResult.HasAlreadyBeenSent
            }

            httpResponse?.status == HttpStatusCode.InternalServerError -> {
                RemoteMessageComplainResult.ServerException
            }

            httpResponse?.status == HttpStatusCode.Forbidden -> {
                RemoteMessageComplainResult.OwnComplainError
            }

            httpResponse?.status == HttpStatusCode.Unauthorized -> {
                RemoteMessageComplainResult.NotAuthorized
            }

            else -> {
                // Any status not listed above, including other 2xx codes such as 200, is reported
                // as SendingException.
                RemoteMessageComplainResult.SendingException
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getAudienceInfoFlow(
        videoId: String,
        refreshRateMs: Long
    ): Flow<Result<RemoteAudienceInfo>> {
        // Ticks every refreshRateMs; each tick re-requests the audience info
        return flow {
            // The tick is emitted before the delay, so the first request goes out immediately on
            // collection. mapLatest cancels a request still running when the next tick arrives.
            // For example, with refreshRateMs = 5000 and a request that takes 7000 ms, every
            // request is cancelled and nothing is emitted.
            while (true) {
                emit(Unit)
                delay(refreshRateMs)
            }
        }.mapLatest { getAudienceInfo(videoId) }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getMessagesFlow(
        videoId: String,
        messagesLimit: Int,
        refreshRateMs: Long
    ): Flow<Result<RemoteChatPage>> {
        // Ticks every refreshRateMs; each tick re-requests the chat page
        return flow {
            // This works the same way as the audience loop. The flow never completes by itself and
            // runs until the collector is cancelled.
            while (true) {
                emit(Unit)
                delay(refreshRateMs)
            }
        }.mapLatest { getMessages(videoId, messagesLimit) }
    }

    companion object
}

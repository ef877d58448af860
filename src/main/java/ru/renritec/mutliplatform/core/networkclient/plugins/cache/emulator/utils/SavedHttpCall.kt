package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.utils

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel

/**
 * Call whose response body is kept in memory, so it can be received more than once.
 */
class SavedHttpCall(
    client: HttpClient,
    request: HttpRequest,
    response: HttpResponse,
    private val responseBody: ByteArray,
) : HttpClientCall(client) {

    override val allowDoubleReceive: Boolean = true

    /**
     * Wrapping both sides makes their call point at this call rather than the original.
     */
    init {
        this.request = SavedHttpRequest(this, request)
        this.response = SavedHttpResponse(this, body = responseBody, origin = response)
    }

    /**
     * Each call wraps the same bytes in a new channel, so the body can be received repeatedly.
     */
    override suspend fun getResponseContent(): ByteReadChannel = ByteReadChannel(responseBody)

}

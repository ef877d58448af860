/*
 * Response copy for a saved call. Status, version, times and headers come from the original
 * response, while the body is read from the kept bytes.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.utils

import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class SavedHttpResponse(
    override val call: SavedHttpCall,
    body: ByteArray,
    origin: HttpResponse,
) : HttpResponse() {
    override val status: HttpStatusCode = origin.status
    override val version: HttpProtocolVersion = origin.version
    override val requestTime: GMTDate = origin.requestTime
    override val responseTime: GMTDate = origin.responseTime

    /**
     * Created once at construction, so this one channel is consumed by its first reader.
     */
    override val rawContent: ByteReadChannel = ByteReadChannel(body)
    override val headers: Headers = origin.headers

    private val context = Job()
    /**
     * Adding a fresh Job replaces the original Job in the inherited context.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext + context
}

package ru.renritec.multiplatform.shared.video.watchhistory.data

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import ru.renritec.multiplatform.core.networkclient.plugins.auth.AuthProvider

/**
 * The user's watch history: its pages, and deleting all of it (of one type) or one video.
 */
public interface _WatchHistoryApi {
    public suspend fun firstRequest(): PreviousVideosInfo

    public suspend fun nextRequest(nextPageUrl: String): PreviousVideosInfo

    public suspend fun deleteWatchHistory(type: String)

    public suspend fun deleteWatchedVideoById(videoId: String)
}

/**
 * Where the generated API calls go: the client that makes them and the host (with its trailing slash) they are made on.
 */
public class AppEnvironment(
    public val httpClient: HttpClient,
    public val host: String,
)

/**
 * A page of the watch history; [next] is the absolute link of the following page.
 */
@Serializable
public data class PreviousVideosInfo(
    @SerialName("has_next")
    val hasNext: Boolean = false,
    val next: String? = null,
    val results: List<JsonObject> = emptyList(),
)

internal suspend fun _firstRequest(
    namespace: String,
    authProvider: AuthProvider?,
    clientEnvironment: AppEnvironment,
): PreviousVideosInfo = clientEnvironment.call(namespace, authProvider, HttpMethod.Get, "video/history/").body()

internal suspend fun _nextRequest(
    namespace: String,
    nextPageUrl: String,
    authProvider: AuthProvider?,
    clientEnvironment: AppEnvironment,
): PreviousVideosInfo = clientEnvironment.call(namespace, authProvider, HttpMethod.Get, nextPageUrl).body()

internal suspend fun _deleteWatchHistory(
    namespace: String,
    type: String,
    authProvider: AuthProvider?,
    clientEnvironment: AppEnvironment,
) {
    clientEnvironment.call(namespace, authProvider, HttpMethod.Delete, "video/history/") { parameter("type", type) }
}

internal suspend fun _deleteWatchedVideoById(
    namespace: String,
    videoId: String,
    authProvider: AuthProvider?,
    clientEnvironment: AppEnvironment,
) {
    clientEnvironment.call(namespace, authProvider, HttpMethod.Delete, "video/history/$videoId/")
}

/**
 * A path is taken under `pangolin/api/{namespace}/` of the host; an absolute link (a next page) as is.
 */
private suspend fun AppEnvironment.call(
    namespace: String,
    authProvider: AuthProvider?,
    method: HttpMethod,
    path: String,
    block: HttpRequestBuilder.() -> Unit = {},
): HttpResponse = httpClient.request {
    this.method = method
    expectSuccess = true
    url(if (path.startsWith("http")) path else "${host}pangolin/api/$namespace/$path")
    authProvider?.getToken()?.let { header(HttpHeaders.Authorization, "Bearer $it") }
    block()
}

/*
 * Keeps an access token and refresh token as one JSON record in encrypted, host-separated
 * settings, and renews or revokes them over HTTP. refreshToken reads the stored record and posts
 * it as a bearer header and a refreshToken cookie. It then either saves the jwt and refreshToken
 * cookies from a successful reply, or clears storage, and reports the outcome as a RefreshResult.
 * clearAndLogout wipes storage at once and sends the logout request in the background on
 * repositoryScope. Every read and write uses the single key token_key, so saveToken replaces the
 * whole record each time.
 */
package ru.renritec.multiplatform.shared.authorization.tokenstore.internal

import com.russhwolf.settings.Settings
import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.Cookie
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.http.setCookie
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
internal open class RefreshTokenRepository(
    val client: HttpClient,
    val deviceId: String,
    val userAgent: String? = null,
    val localStorageName: String? = null,
    settingsProvider: SettingsProvider,
    private val workDispatcher: CoroutineDispatcher = Dispatchers.IO,
    hostProvider: RenritecHostProvider,
    val appMetricIdProvider: (() -> String?)?,
    val visitorIdProvider: () -> String?,
    val defaultParameters: Map<String, String>,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later logout calls still
     * run.
     */
    val repositoryScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + workDispatcher)
    /**
     * Null when the provider returns no settings; then every read yields null, and writes and
     * clears do nothing.
     */
    private val tokenStorage: Settings? =
        settingsProvider.getEncryptedSettings(
            name = localStorageName ?: "token_storage",
            separateByHost = true
        )
    /**
     * Read once at construction. Paths are appended to it directly, so the value needs a trailing
     * slash to form valid URLs.
     */
    val hostUrl: String = hostProvider.renritecHost

    fun getTokenInfo(): TokenInfo? {
        // Missing storage, a missing key or JSON that fails to decode all give null rather than an
        // exception.
        return runCatching {
            tokenStorage?.getStringOrNull("token_key")?.let { jsonString ->
                Json.decodeFromString(TokenInfo.serializer(), jsonString)
            }
        }.getOrNull()
    }

    // Returns null when the request fails.
    suspend fun HttpClient.safePost(block: HttpRequestBuilder.() -> Unit): HttpResponse? {
        return runCatching {
            val builder = HttpRequestBuilder()
            builder.block()
            // The method is set after the caller's block, so the request is always a POST whatever
            // the block sets.
            builder.method = HttpMethod.Post
            HttpStatement(builder, this).execute()
        }.getOrNull()
    }

    fun saveToken(token: String, refreshToken: String?) {
        tokenStorage?.putString(
            key = "token_key",
            value = Json.encodeToString(TokenInfo.serializer(), TokenInfo(token, refreshToken))
        )
    }

    fun clear() {
        tokenStorage?.clear()
    }

    open fun clearAndLogout() {
        // Without a stored access token nothing is cleared and no logout is sent.
        val accessToken = getTokenInfo()?.accessToken ?: return
        // Storage is cleared before the request starts, so local sign-out holds even if the
        // network call fails; runCatching swallows that failure.
        clear()

        repositoryScope.launch {
            runCatching {
                client.request {
                    url("${hostUrl}multipass/api/accounts/logout/")
                    attachDefaultParameters(defaultParameters)
                    headers {
                        userAgent?.let { append(HttpHeaders.UserAgent, it) }
                        append(HttpHeaders.Authorization, "Bearer $accessToken")
                        append("x-device-Id", deviceId)
                        appMetricIdProvider?.invoke()?.let { append("x-appmetrica-device-id", it) }
                        visitorIdProvider()?.let { append("visitorid", it) }
                    }
                    method = HttpMethod.Get
                }
            }
        }
    }

    open suspend fun refreshToken(): RefreshResult {
        return withContext(workDispatcher) {
            val tokenInfo = getTokenInfo()
            // Refresh is impossible without a refresh token, so the stale record is dropped.
            if (tokenInfo?.refreshToken == null) {
                clear()
                return@withContext RefreshResult.PermanentlyForbidden
            }
            val response = client.safePost {
                // Non-2xx replies come back as responses instead of exceptions, so the status
                // branch below can classify them.
                expectSuccess = false
                url("${hostUrl}multipass/api/v3/accounts/token/")
                attachDefaultParameters(defaultParameters)
                headers {
                    userAgent?.let { append(HttpHeaders.UserAgent, it) }
                    append(HttpHeaders.Authorization, "Bearer ${tokenInfo.accessToken}")
                    append(HttpHeaders.Cookie, "refreshToken=${tokenInfo.refreshToken}")
                    append("x-device-Id", deviceId)
                    appMetricIdProvider?.invoke()?.let { append("x-appmetrica-device-id", it) }
                    visitorIdProvider()?.let { append("visitorid", it) }
                }
            }
            // An exception inside safePost, such as a network error, keeps the stored tokens for a
            // later retry.
            if (response == null) return@withContext RefreshResult.TemporarilyUnavailable

            if (response.status.isSuccess()) {
                val cookies = response.setCookie()
                val newToken = cookies.findValueByName("jwt")
                val newRefreshToken = cookies.findValueByName("refreshToken")

                // A success reply without a jwt cookie counts as forbidden. A missing refreshToken
                // cookie is stored as null, so the next refresh returns PermanentlyForbidden.
                if (newToken == null) {
                    clear()
                    return@withContext RefreshResult.PermanentlyForbidden
                }
                saveToken(
                    token = newToken,
                    refreshToken = newRefreshToken
                )
                return@withContext RefreshResult.Success
            } else {
                // Adding two IntRanges yields a list of 400 through 599. For example, 401 or 503
                // clears storage and is permanent, while a 3xx status leaves the tokens in place.
                return@withContext if (response.status.value in CLIENT_ERROR_HTTP_CODES + SERVER_ERROR_HTTP_CODES) {
                    clear()
                    RefreshResult.PermanentlyForbidden
                } else {
                    RefreshResult.TemporarilyUnavailable
                }
            }
        }
    }

    /**
     * Takes the first cookie with that name and keeps the text before any comma, so value "a1,b2"
     * gives "a1". split always yields at least one part, so only a missing cookie gives null.
     */
    fun List<Cookie>.findValueByName(valueName: String): String? =
        this.find { it.name == valueName }?.value?.split(",")?.firstOrNull()

    /**
     * Success means new tokens were saved, PermanentlyForbidden always follows a clear(), and
     * TemporarilyUnavailable leaves storage untouched.
     */
    sealed class RefreshResult {
        object Success : RefreshResult()
        object PermanentlyForbidden : RefreshResult()
        object TemporarilyUnavailable : RefreshResult()
    }

    companion object {
        val CLIENT_ERROR_HTTP_CODES: IntRange = IntRange(400, 499)
        val SERVER_ERROR_HTTP_CODES: IntRange = IntRange(500, 599)
    }
}

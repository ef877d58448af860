/*
 * Refreshes and revokes OAuth tokens against the host's multipass account endpoints, on top of
 * token storage inherited from RefreshTokenRepository. refreshToken reads the stored token info,
 * posts the refresh token with the current access token as a bearer header, then either saves the
 * new pair or clears storage, depending on the response. clearAndLogout wipes local state first
 * and then sends a logout request in the background. Both requests attach the same default
 * parameters and device, user agent, metrics and visitor headers.
 */
package ru.renritec.multiplatform.shared.authorization.tokenstore.internal

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

/**
 * The constructor forwards every argument unchanged to the base class; workDispatcher is also kept
 * here so that refreshes run on it.
 */
internal class OauthRefreshTokenRepository(
    client: HttpClient,
    deviceId: String,
    userAgent: String? = null,
    localStorageName: String? = null,
    settingsProvider: SettingsProvider,
    private val workDispatcher: CoroutineDispatcher = Dispatchers.IO,
    hostProvider: RenritecHostProvider,
    appMetricIdProvider: (() -> String?)?,
    visitorIdProvider: () -> String?,
    defaultParameters: Map<String, String>,
) : RefreshTokenRepository(
    client = client,
    deviceId = deviceId,
    userAgent = userAgent,
    localStorageName = localStorageName,
    settingsProvider = settingsProvider,
    workDispatcher = workDispatcher,
    hostProvider = hostProvider,
    appMetricIdProvider = appMetricIdProvider,
    visitorIdProvider = visitorIdProvider,
    defaultParameters = defaultParameters,
) {

    /**
     * Maps the refresh response body; either field may be absent, and an absent access_token
     * counts as a refusal.
     */
    @Serializable
    data class TokenModel(
        @SerialName("access_token") val token: String? = null,
        @SerialName("refresh_token") val refreshToken: String? = null,
    )

    /**
     * Serialized as the JSON body of both the refresh and the logout request.
     */
    @Serializable
    data class RefreshTokenData(
        @SerialName("refresh_token") private val refreshToken: String,
        @SerialName("client_id") private val clientId: String,
    )

    /**
     * Maps the outcome to three results: Success after saving, PermanentlyForbidden after clearing
     * storage, or TemporarilyUnavailable with storage left untouched so a later retry can still
     * use the stored refresh token.
     */
    override suspend fun refreshToken(): RefreshResult {
        val refreshResult = withContext(workDispatcher) {
            val tokenInfo = getTokenInfo()
            val refreshToken = tokenInfo?.refreshToken

            // With no refresh token stored, a refresh can never succeed, so storage is cleared
            // without any network call.
            if (refreshToken == null) {
                clear()

                return@withContext RefreshResult.PermanentlyForbidden
            }

            val accessToken = tokenInfo?.accessToken
            val result = client.safePost {
                // Turns off Ktor's exception on non-2xx statuses so that the status checks below
                // can classify error responses themselves.
                expectSuccess = false
                url("${hostUrl}multipass/api/v3/accounts/oauthtoken")
                attachDefaultParameters(defaultParameters)
                contentType(ContentType.Application.Json)
                setBody(RefreshTokenData(refreshToken, "YOUR_OAUTH_CLIENT_ID"))

                headers {
                    userAgent?.run { append(HttpHeaders.UserAgent, this) }
                    append(HttpHeaders.Authorization, "Bearer $accessToken")
                    append("x-device-Id", deviceId)
                    appMetricIdProvider?.invoke()?.let { append("x-appmetrica-device-id", it) }
                    visitorIdProvider()?.also { visitorId ->
                        append("visitorid", visitorId)
                    }
                }
            }

            when {
                // A null result from safePost is treated as a transient failure, so the stored
                // tokens are kept.
                result == null ->
                    RefreshResult.TemporarilyUnavailable

                result.status.isSuccess() -> {
                    val tokenModel = result.body<TokenModel>()

                    // Even a 2xx reply without an access_token is handled as a rejection rather
                    // than a success.
                    if (tokenModel.token == null) {
                        clear()

                        RefreshResult.PermanentlyForbidden
                    } else {
                        // The refresh token in the reply may be null, and it is passed to
                        // saveToken as is.
                        saveToken(tokenModel.token, tokenModel.refreshToken)
                        RefreshResult.Success
                    }
                }

                // Any 4xx/5xx response invalidates the stored tokens.
                result.status.value in
                        CLIENT_ERROR_HTTP_CODES + SERVER_ERROR_HTTP_CODES -> {
                    clear()

                    RefreshResult.PermanentlyForbidden
                }

                else ->
                    RefreshResult.TemporarilyUnavailable
            }
        }
        /**
         * Branch order matters: 2xx is tested before the error ranges. For example, 503 clears
         * tokens and gives PermanentlyForbidden, while 304 falls through to
         * TemporarilyUnavailable.
         */
        return refreshResult
    }

    override fun clearAndLogout() {
        // Does nothing when there is no stored token info. Without a refresh token only local
        // state is cleared and no server call is made.
        val tokenInfo = getTokenInfo() ?: return
        val accessToken = tokenInfo.accessToken
        // The access token is read before clear() so that the logout request can still send it as
        // the bearer header.
        val refreshToken = tokenInfo.refreshToken ?: run {
            clear()
            return
        }

        // Local state is cleared before the request is launched, so the user is logged out locally
        // whatever the server does.
        clear()

        repositoryScope.launch {
            // Logout runs as fire-and-forget in repositoryScope; runCatching discards any network
            // or status failure, and the caller never sees the outcome.
            runCatching {
                client.post {
                    url("${hostUrl}multipass/api/v3/accounts/oauthlogout")
                    attachDefaultParameters(defaultParameters)
                    contentType(ContentType.Application.Json)
                    setBody(
                        RefreshTokenData(
                            refreshToken,
                            "YOUR_OAUTH_CLIENT_ID"
                        )
                    )
                    headers {
                        userAgent?.run { append(HttpHeaders.UserAgent, this) }
                        append(HttpHeaders.Authorization, "Bearer $accessToken")
                        append("x-device-Id", deviceId)
                        appMetricIdProvider?.invoke()?.let { append("x-appmetrica-device-id", it) }
                        visitorIdProvider()?.also { visitorId ->
                            append("visitorid", visitorId)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These ranges are added together into one list of codes that is checked after the success
         * branch in refreshToken.
         */
        val CLIENT_ERROR_HTTP_CODES = 400..499
        val SERVER_ERROR_HTTP_CODES = 500..599
    }
}

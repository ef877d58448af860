/*
 * Declares the token operations the app relies on (reading, refreshing, storing and clearing an
 * access token, and watching for logout) plus a factory for the working implementation.
 * createInstance hands its network and device parameters to a TokenStore, then wraps that store
 * and the same SettingsProvider in TokenRepositoryImpl, so both objects use one settings source.
 */
package ru.renritec.rupassauth.token

import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStore
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

interface TokenRepository {

    val isTokenReadyToUse: Boolean

    fun isTokenExist(): Boolean

    suspend fun getToken(): String?

    fun getTokenLegacy(): String?

    suspend fun refreshToken(): Boolean

    fun refreshTokenAsync()

    /**
     * The refresh token is nullable, while an access token string is always required.
     */
    fun setToken(token: String, refreshToken: String?, isReadyToUse: Boolean)

    /**
     * The default of true means a bare call marks the token ready.
     */
    fun setTokenReady(isReadyToUse: Boolean = true)

    fun clearToken(withLogout: Boolean)

    fun observeOnLogoutEvent(): Flow<Unit>

    suspend fun getAccessRefreshToken(): Pair<String, String>?

    companion object {
        fun createInstance(
            settingsProvider: SettingsProvider,
            userAgent: String?,
            deviceId: String,
            hostProvider: RenritecHostProvider,
            appMetricIdProvider: (() -> String?)?,
            visitorIdProvider: () -> String?,
            isOauth: Boolean,
            defaultParameters: Map<String, String>
        ): TokenRepository {

            val tokenRefresher = TokenStore(
                settingsProvider = settingsProvider,
                deviceId = deviceId,
                userAgent = userAgent,
                hostProvider = hostProvider,
                appMetricIdProvider = appMetricIdProvider,
                visitorIdProvider = visitorIdProvider,
                defaultParameters = defaultParameters,
                isOauth = isOauth
            )

            return TokenRepositoryImpl(tokenRefresher, settingsProvider)
        }
    }
}

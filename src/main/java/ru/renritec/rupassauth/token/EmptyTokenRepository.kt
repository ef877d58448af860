/*
 * Implements TokenRepository with no token state: every query answers false or null, every setter
 * and refresh call returns without effect, and the logout flow completes at once without emitting.
 */
package ru.renritec.rupassauth.token

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

internal object EmptyTokenRepository : TokenRepository {

    override val isTokenReadyToUse: Boolean = false

    override fun isTokenExist(): Boolean {
        return false
    }

    override suspend fun getToken(): String? {
        return null
    }

    /**
     * Narrowing the return type to Nothing? is a valid override of String? and allows only null to
     * be returned.
     */
    override fun getTokenLegacy(): Nothing? {
        return null
    }

    override suspend fun refreshToken(): Boolean {
        return false
    }

    override fun refreshTokenAsync() {
        // nothing
    }

    override fun setToken(
        token: String,
        refreshToken: String?,
        isReadyToUse: Boolean,
    ) {
        // nothing
    }

    override fun setTokenReady(isReadyToUse: Boolean) {
        // nothing
    }

    override fun clearToken(withLogout: Boolean) {
        // nothing
    }

    override fun observeOnLogoutEvent(): Flow<Unit> {
        return emptyFlow()
    }

    override suspend fun getAccessRefreshToken(): Pair<String, String>? {
        return null
    }
}

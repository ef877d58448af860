/*
 * Contract of the auth module: login state, token reads and refresh, logout with an event stream,
 * and factories for auth, TV auth, phone-binding and terms fragments whose outcomes arrive through
 * getAuthScreenResult.
 */
package ru.renritec.rupassauth.api

import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.Flow

interface RuPassAuth {
    fun isLoggedIn(): Boolean

    suspend fun getToken(): String?

    /**
     * Use [getToken] instead
     */
    @Deprecated(message = "Use getToken method")
    fun getTokenLegacy(): String?

    /**
     * Возвращает пару токенов: токен доступа и токен обновления.
     */
    suspend fun getAccessRefreshToken(): Pair<String, String>?

    /**
     * refresh token
     */
    suspend fun refreshToken(): Boolean

    /**
     * Use [refreshToken] instead
     */
    @Deprecated(message = "Use refreshToken() method")
    fun refreshTokenLegacy()

    fun logout(fromUser: Boolean = false)

    fun observeOnLogoutEvent(): Flow<Unit>

    fun getAuthScreenFragment(startDestination: StartDestination): Fragment

    fun getTvAuthScreenFragment(
        startDestination: StartDestination,
        sourceTitle: String?,
        sourceAnalyticsName: String?,
    ): Fragment

    /**
     * Defaults to BindPhone, so the fragment opens on phone binding unless another
     * StartDestination is given.
     */
    fun getPhoneBindingScreenFragment(startDestination: StartDestination = StartDestination.BindPhone): Fragment

    /**
     * Defaults to Terms when the caller passes no destination.
     */
    fun getTermsScreenFragment(startDestination: StartDestination = StartDestination.Terms): Fragment

    fun getAuthScreenResult(): Flow<AuthScreenResult>
}

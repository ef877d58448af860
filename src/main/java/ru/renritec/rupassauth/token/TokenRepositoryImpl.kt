/*
 * Adapts a TokenStore to the TokenRepository interface and keeps a persisted "token ready to use"
 * flag in an environment-separated settings storage. Reads come from the store's current state or
 * its helper functions, and writes go to the store as dispatched actions. The flag is updated next
 * to each store write, and its default follows whether the store held any state when this object
 * was built.
 */
package ru.renritec.rupassauth.token

import com.russhwolf.settings.Settings
import com.russhwolf.settings.boolean
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import ru.renritec.multiplatform.core.utils.coroutines.asUnitFlow
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStore
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStoreAction
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStoreEffect
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStoreState
import ru.renritec.multiplatform.shared.authorization.tokenstore.utils.clear
import ru.renritec.multiplatform.shared.authorization.tokenstore.utils.getAccessToken
import ru.renritec.multiplatform.shared.authorization.tokenstore.utils.getTokenInfo
import ru.renritec.multiplatform.shared.authorization.tokenstore.utils.refreshToken
import ru.renritec.multiplatform.shared.authorization.tokenstore.utils.refreshTokenAsync
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

/**
 * @see TokenRepository
 */
public class TokenRepositoryImpl(
    private val tokenStore: TokenStore,
    private val settingsProvider: SettingsProvider,
) : TokenRepository {

    // Dedicated thread for the blocking legacy token accessor
    private val runBlockingContext: ExecutorCoroutineDispatcher = newSingleThreadContext("TokenRepositoryRunBlockingContext")

    /**
     * This must stay above the flag delegate, which reads it during construction.
     */
    private val repositoryStorage: Settings = settingsProvider.getSettings(REPOSITORY_STORAGE_NAME, separateByEnvironment = true)

    /**
     * The default is computed once, when the delegate is created, so an unset key reports whether
     * the store was non-Empty at construction.
     */
    override var isTokenReadyToUse: Boolean by repositoryStorage.boolean(TOKEN_ACTIVATED_KEY, isTokenExist())

    /**
     * Blocks the caller until getToken finishes, running it on the single dedicated thread, so
     * concurrent legacy calls are serialized.
     */
    override fun getTokenLegacy(): String? = runBlocking(context = runBlockingContext) { getToken() }

    override suspend fun getToken(): String? = tokenStore.getAccessToken()

    override suspend fun refreshToken(): Boolean = tokenStore.refreshToken()

    /**
     * Null when the store holds no token info or no refresh token.
     */
    override suspend fun getAccessRefreshToken(): Pair<String, String>? {
        val tokenInfo = tokenStore.getTokenInfo()
        return if (tokenInfo == null) {
            null
        } else {
            // Yields (access, refresh) only when a refresh token exists; an access token alone
            // gives null.
            tokenInfo.refreshToken?.let { tokenInfo.accessToken to it }
        }
    }

    override fun refreshTokenAsync() { tokenStore.refreshTokenAsync() }

    /**
     * Any state other than Empty counts as an existing token.
     */
    override fun isTokenExist(): Boolean = tokenStore.observeState().value != TokenStoreState.Empty

    override fun observeOnLogoutEvent(): Flow<Unit> {
        // Only ClearTokenByRefreshFailed effects pass through; each becomes one Unit emission.
        return tokenStore.observeSideEffect()
            .filter { it is TokenStoreEffect.ClearTokenByRefreshFailed }
            .asUnitFlow()
    }

    override fun setToken(token: String, refreshToken: String?, isReadyToUse: Boolean) {
        // The flag is written before the SetToken action is dispatched.
        isTokenReadyToUse = isReadyToUse
        tokenStore.dispatch(TokenStoreAction.SetToken(token, refreshToken))
    }

    override fun setTokenReady(isReadyToUse: Boolean) {
        // Touches only the persisted flag; the store is left unchanged.
        isTokenReadyToUse = isReadyToUse
    }

    override fun clearToken(withLogout: Boolean) {
        // withLogout is passed on as the store's notificate option, and the flag is reset
        // afterwards.
        tokenStore.clear(notificate = withLogout)
        isTokenReadyToUse = false
    }

    companion object {
        private const val TOKEN_ACTIVATED_KEY = "token_activated_key"
        private const val REPOSITORY_STORAGE_NAME = "token_repository_storage"
    }

}

/*
 * Implements the public auth contract by forwarding each token call to the token repository and
 * translating internal auth-screen events into the public result type. Login state, token reads,
 * refreshes and logout all go through that one repository, so they share its state. The legacy
 * token getter returns null unless the user counts as logged in.
 */
package ru.renritec.rupassauth.impl.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.renritec.rupassauth.api.AuthScreenResult
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.token.TokenRepository

internal abstract class BaseRuPassAuth(
    private val tokenRepository: TokenRepository,
    private val authScreenResultDispatcher: AuthScreenResultDispatcher,
    private val ruPassApi: RuPassApi,
    private val loginHelper: LoginHelper
) : RuPassAuth {

    /**
     * takeIf yields null when isLoggedIn is false, so callers get null and the repository's legacy
     * getter is not reached.
     */
    override fun getTokenLegacy() = tokenRepository.takeIf { isLoggedIn() }?.getTokenLegacy()

    override fun observeOnLogoutEvent(): Flow<Unit> = tokenRepository.observeOnLogoutEvent()

    /**
     * Starts an asynchronous refresh and returns at once with no result, unlike the suspending
     * refreshToken below.
     */
    override fun refreshTokenLegacy() {
        tokenRepository.refreshTokenAsync()
    }

    override suspend fun getToken() = tokenRepository.getToken()

    override suspend fun refreshToken() = tokenRepository.refreshToken()

    override suspend fun getAccessRefreshToken() =
        tokenRepository.getAccessRefreshToken()

    /**
     * Both checks must hold, so a token that exists but is not ready to use still counts as logged
     * out.
     */
    override fun isLoggedIn(): Boolean =
        tokenRepository.isTokenReadyToUse && tokenRepository.isTokenExist()

    /**
     * Each dispatcher event maps one-to-one to a public result, and the sign-in and sign-up cases
     * carry isByPhone across. The when is an expression with no else branch, so a new dispatcher
     * result needs its own branch here.
     */
    override fun getAuthScreenResult(): Flow<AuthScreenResult> =
        authScreenResultDispatcher.resultDispatcherEvent.map {
            when (it) {
                AuthScreenResultDispatcher.Result.Error -> AuthScreenResult.Error
                AuthScreenResultDispatcher.Result.Cancel -> AuthScreenResult.Cancel
                is AuthScreenResultDispatcher.Result.SuccessSignIn -> AuthScreenResult.SuccessSignIn(it.isByPhone)
                is AuthScreenResultDispatcher.Result.SuccessSignUp -> AuthScreenResult.SuccessSignUp(it.isByPhone)
                AuthScreenResultDispatcher.Result.CancelChangePassword -> AuthScreenResult.CancelChangePassword
                AuthScreenResultDispatcher.Result.SuccessChangePassword -> AuthScreenResult.SuccessChangePassword
                AuthScreenResultDispatcher.Result.PhoneBindingCancel -> AuthScreenResult.PhoneBindingCancel
                AuthScreenResultDispatcher.Result.PhoneBindingSuccess -> AuthScreenResult.PhoneBindingSuccess
                AuthScreenResultDispatcher.Result.TermsCancel -> AuthScreenResult.TermsCancel
            }
        }

    /**
     * fromUser goes unchanged to clearToken.
     */
    override fun logout(fromUser: Boolean) {
        tokenRepository.clearToken(fromUser)
    }
}

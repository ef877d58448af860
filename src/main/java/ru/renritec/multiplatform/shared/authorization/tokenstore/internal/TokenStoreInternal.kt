/*
 * Keeps the current token state in a state flow, read from the repository when the store is built,
 * and changes it through actions on the main dispatcher. dispatch starts handling and returns at
 * once, while dispatchSuspended waits for it. Both run the same reducer, which saves or clears
 * tokens through the repository and writes a new state only when it differs. A refresh runs in one
 * tracked job; a clear, a new token, or a logout from a non-empty state cancels it. When the
 * refresh ends, the state is read again from the repository, and a permanent refusal is sent as a
 * side effect.
 */
package ru.renritec.multiplatform.shared.authorization.tokenstore.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStore
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStoreAction
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStoreEffect
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStoreState

internal class TokenStoreInternal(
    private val refreshTokenRepository: RefreshTokenRepository,
) : TokenStore, CoroutineScope by CoroutineScope(Dispatchers.Main) {
    /**
     * The initial state is read synchronously from stored tokens during construction.
     */
    private val state = MutableStateFlow<TokenStoreState>(resolveCurrentState())
    /**
     * This flow has no replay or buffer, so effects emitted while nothing collects are dropped.
     */
    private val effect = MutableSharedFlow<TokenStoreEffect>()

    override fun observeState(): MutableStateFlow<TokenStoreState> = state

    override fun observeSideEffect(): MutableSharedFlow<TokenStoreEffect> = effect

    override fun dispatch(action: TokenStoreAction) {
        // Main.immediate runs the reducer inline when the caller is already on the main thread.
        launch(Dispatchers.Main.immediate) {
            dispatchInternal(action)
        }
    }

    override suspend fun dispatchSuspended(action: TokenStoreAction) {
        withContext(Dispatchers.Main.immediate) {
            dispatchInternal(action)
        }
    }

    private fun dispatchInternal(action: TokenStoreAction) {
        val currentState = state.value
        val newState = when (action) {
            TokenStoreAction.Clear -> {
                refreshJob?.cancel()
                refreshTokenRepository.clear()
                TokenStoreState.Empty
            }

            TokenStoreAction.ClearWithLogout -> {
                // Logout happens only when something is stored, so repeated calls from Empty do
                // nothing.
                if (currentState != TokenStoreState.Empty) {
                    refreshJob?.cancel()
                    refreshTokenRepository.clearAndLogout()
                }
                TokenStoreState.Empty
            }

            TokenStoreAction.Refresh -> {
                // Refresh is honoured only from Token, so requests made while Empty or already
                // Refreshing are ignored.
                when (currentState) {
                    is TokenStoreState.Token -> {
                        refreshJob?.cancel()
                        // The scope's plain Main dispatcher queues this job instead of running it
                        // inline, so Refreshing below is written before the refresh can write its
                        // result.
                        refreshJob = launch {
                            startRefreshingProcess()
                        }
                        TokenStoreState.Refreshing
                    }

                    else -> currentState
                }
            }

            is TokenStoreAction.SetToken -> {
                refreshJob?.cancel()
                refreshTokenRepository.saveToken(
                    token = action.accessToken,
                    refreshToken = action.refreshToken,
                )
                TokenStoreState.Token(action.accessToken, action.refreshToken)
            }
        }
        if (newState != currentState) {
            state.value = newState
        }
    }

    private var refreshJob: Job? = null

    private suspend fun startRefreshingProcess() {
        val result = refreshTokenRepository.refreshToken()
        // Whatever the result, the state leaves Refreshing and becomes Token or Empty from what
        // the repository now holds.
        state.value = resolveCurrentState()
        if (result is RefreshTokenRepository.RefreshResult.PermanentlyForbidden) {
            effect.emit(TokenStoreEffect.ClearTokenByRefreshFailed)
        }
    }

    /**
     * Missing token info maps to Empty.
     */
    private fun resolveCurrentState(): TokenStoreState {
        val tokens = refreshTokenRepository.getTokenInfo()
        return if (tokens != null) {
            TokenStoreState.Token(tokens.accessToken, tokens.refreshToken)
        } else {
            TokenStoreState.Empty
        }
    }
}

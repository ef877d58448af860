package ru.renritec.multiplatform.shared.authorization.tokenstore.utils

import kotlinx.coroutines.flow.first
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStore
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStoreAction
import ru.renritec.multiplatform.shared.authorization.tokenstore.TokenStoreState

/**
 * The stored tokens, once a running refresh is over; null when signed out.
 */
suspend fun TokenStore.getTokenInfo(): TokenStoreState.Token? =
    observeState().first { it != TokenStoreState.Refreshing } as? TokenStoreState.Token

suspend fun TokenStore.getAccessToken(): String? = getTokenInfo()?.accessToken

/**
 * Refreshes the tokens and waits for the result: true when a token is held afterwards.
 */
suspend fun TokenStore.refreshToken(): Boolean {
    dispatchSuspended(TokenStoreAction.Refresh)
    return getTokenInfo() != null
}

fun TokenStore.refreshTokenAsync() = dispatch(TokenStoreAction.Refresh)

/**
 * Drops the tokens; with [notificate] the server is told about the logout too.
 */
fun TokenStore.clear(notificate: Boolean) =
    dispatch(if (notificate) TokenStoreAction.ClearWithLogout else TokenStoreAction.Clear)

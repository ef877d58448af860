package ru.renritec.multiplatform.shared.authorization.tokenstore

import ru.renritec.multiplatform.core.mvicore.Action
import ru.renritec.multiplatform.core.mvicore.Effect
import ru.renritec.multiplatform.core.mvicore.Store

/**
 * The signed-in session's tokens: kept encrypted on the device and refreshed on the server.
 */
interface TokenStore : Store<TokenStoreState, TokenStoreAction, TokenStoreEffect> {
    suspend fun dispatchSuspended(action: TokenStoreAction)
}

sealed class TokenStoreAction : Action {
    object Clear : TokenStoreAction()

    /**
     * Clears the tokens and logs out on the server.
     */
    object ClearWithLogout : TokenStoreAction()

    object Refresh : TokenStoreAction()

    data class SetToken(val accessToken: String, val refreshToken: String?) : TokenStoreAction()
}

sealed class TokenStoreEffect : Effect {
    /**
     * The server refused the refresh, so the tokens were dropped.
     */
    object ClearTokenByRefreshFailed : TokenStoreEffect()
}

/*
 * Token store states: no token, refresh in progress, or an access token with an optional refresh
 * token.
 */
package ru.renritec.multiplatform.shared.authorization.tokenstore

import ru.renritec.multiplatform.core.mvicore.State

sealed class TokenStoreState: State {
    object Empty: TokenStoreState()
    object Refreshing: TokenStoreState()
    data class Token(val accessToken: String, val refreshToken: String?): TokenStoreState()
}

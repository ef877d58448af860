/*
 * Gives the debug panel its auth info: the RuPass auth object plus a function that returns child
 * access and refresh tokens, or null with the default provider.
 */
package ru.renritec.rutubecore.application.di.debug

import kotlinx.coroutines.runBlocking

import ru.renritec.common.debugpanel.core.features.info.DebugPanelAuthInfo
import ru.renritec.common.debugpanel.core.features.info.DebugPanelUserInfoProvider
import ru.renritec.rupassauth.api.RuPassAuth

class CoreDebugPanelUserInfoProvider(
    private val ruPassAuth: RuPassAuth,
    private val childAccessRefreshTokenProvider: suspend () -> Pair<String, String>? = { null },
) : DebugPanelUserInfoProvider {

    override fun getAuthInfo(): DebugPanelAuthInfo {
        // Blocks the caller until the child access/refresh tokens are fetched.
        val childTokensProvider = {
            runBlocking { childAccessRefreshTokenProvider() }
        }
        // Tokens are fetched only when the panel invokes childTokensProvider, not when getAuthInfo
        // is called.
        return DebugPanelAuthInfo(
            ruPassAuth = ruPassAuth,
            childTokensProvider = childTokensProvider,
        )
    }
}

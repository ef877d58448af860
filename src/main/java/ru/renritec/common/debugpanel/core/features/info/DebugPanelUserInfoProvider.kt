package ru.renritec.common.debugpanel.core.features.info

import ru.renritec.rupassauth.api.RuPassAuth

/**
 * What the panel shows about the signed-in user: the sign-in library and the child profile tokens.
 */
class DebugPanelAuthInfo(
    val ruPassAuth: RuPassAuth,
    val childTokensProvider: () -> Pair<String, String>?,
)

interface DebugPanelUserInfoProvider {
    fun getAuthInfo(): DebugPanelAuthInfo
}

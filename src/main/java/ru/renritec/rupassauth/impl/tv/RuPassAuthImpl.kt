/*
 * Supplies the TV fragments for the auth entry points on top of BaseRuPassAuth, whose constructor
 * receives every dependency unchanged. The TV auth entry chooses between an injected and a
 * fullscreen fragment based on the start destination, and the terms screen reuses the fullscreen
 * fragment. The generic auth and phone-binding entries return a bare Fragment that has no
 * arguments set.
 */
package ru.renritec.rupassauth.impl.tv

import androidx.fragment.app.Fragment
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.impl.core.BaseRuPassAuth
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.token.TokenRepository

internal class RuPassAuthImpl(
    tokenRepository: TokenRepository,
    authScreenResultDispatcher: AuthScreenResultDispatcher,
    ruPassApi: RuPassApi,
    loginHelper: LoginHelper
) : BaseRuPassAuth(
    tokenRepository,
    authScreenResultDispatcher,
    ruPassApi,
    loginHelper
) {

    override fun getTvAuthScreenFragment(
        startDestination: StartDestination,
        sourceTitle: String?,
        sourceAnalyticsName: String?
    ): Fragment {
        // Only SignInByQrInjected gets the injected fragment. Every other destination falls
        // through to the fullscreen fragment, with the same three arguments passed to setArgs.
        if (startDestination == StartDestination.SignInByQrInjected) {
            return RuPassFragmentInjected().apply {
                setArgs(startDestination, sourceTitle, sourceAnalyticsName)
            }
        }
        return RuPassFragmentFullscreen().apply {
            setArgs(
                startDestination,
                sourceTitle,
                sourceAnalyticsName
            )
        }

    }

    override fun getAuthScreenFragment(startDestination: StartDestination): Fragment {
        return Fragment()
    }

    override fun getTermsScreenFragment(startDestination: StartDestination): Fragment {
        // Terms open in the same fullscreen fragment as TV auth, with only the destination set and
        // no source title or analytics name.
        return RuPassFragmentFullscreen().apply { setArgs(startDestination) }
    }

    override fun getPhoneBindingScreenFragment(startDestination: StartDestination): Fragment {
        return Fragment()
    }

}

/*
 * Defines the one-off commands the auth view model sends to its screen: opening the sign-in,
 * phone-binding or terms screens, closing the sign-in screen, and showing result notifications or
 * a general error action. The data cases carry the start screen, optional source details or the
 * sign-up flag.
 */
package ru.renritec.rutubecore.ui.auth

import ru.renritec.rupassauth.api.StartDestination

sealed class RuPassAuthViewEvent {
    data class OpenRupassAuthFragment(val startDestination: StartDestination) : RuPassAuthViewEvent()
    data class OpenTvRupassAuthFragment(
        val startDestination: StartDestination,
        val sourceTitle: String?,
        val sourceAnalyticsName: String?,
    ) : RuPassAuthViewEvent()
    object CloseRupassAuthFragment : RuPassAuthViewEvent()
    object OpenRupassPhoneBindingFragment : RuPassAuthViewEvent()
    object OpenRupassTermsFragment : RuPassAuthViewEvent()
    object ShowSignUpSuccessNotification : RuPassAuthViewEvent()
    object ShowSignInSuccessNotification : RuPassAuthViewEvent()
    object ShowLoginErrorNotification : RuPassAuthViewEvent()
    data class LoginSuccess(val isSignUp: Boolean) : RuPassAuthViewEvent()
    object LogoutSuccess : RuPassAuthViewEvent()
    object InvokeGeneralErrorAction : RuPassAuthViewEvent()
}

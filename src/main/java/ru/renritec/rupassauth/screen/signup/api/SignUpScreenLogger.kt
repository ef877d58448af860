/*
 * Analytics hooks for the sign-up screen. The login is nullable when the screen is shown, on
 * submit and on verification failure. It is required once verification succeeds or the sign-in
 * dialog shows, and the failure's exception is nullable too.
 */
package ru.renritec.rupassauth.screen.signup.api

import ru.renritec.rupassauth.network.api.Login

interface SignUpScreenLogger {
    fun onSignUpScreenShowed(login: Login?)

    fun onSignUpScreenSubmitButtonClicked(login: Login?, isPromoAgree: Boolean)

    fun onSignUpScreenLoginVerificationSucceed(login: Login)

    fun onSignUpScreenLoginVerificationFailed(login: Login?, exception: Throwable?, errorMessage: String)

    fun onSignUpScreenSignInDialogShowed(login: Login)

    fun onSignUpScreenLegalLinkClicked(link: String, linkTitle: String)

    fun onSignUpScreenUserAgreementCheckboxClicked(isAgree: Boolean)

    fun onPromoAgreementStatusChanged(isAgree: Boolean)

    fun onUserExistOnRegistrationShowDialog()
}

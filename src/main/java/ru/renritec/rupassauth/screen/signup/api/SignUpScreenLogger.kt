package ru.renritec.rupassauth.screen.signup.api

import ru.renritec.rupassauth.network.api.Login

interface SignUpScreenLogger {
    fun onSignUpScreenShowed(login: Login?)

    fun onSignUpScreenSubmitButtonClicked(login: Login?, isPromoAgreed: Boolean)

    fun onSignUpScreenLoginVerificationSucceed(login: Login)

    fun onSignUpScreenLoginVerificationFailed(login: Login?, exception: Throwable?, errorMessage: String)

    fun onSignUpScreenSignInDialogShowed(login: Login)

    fun onSignUpScreenLegalLinkClicked(link: String, linkTitle: String)

    fun onSignUpScreenUserAgreementCheckboxClicked(isChecked: Boolean)

    fun onPromoAgreementStatusChanged(isAgreed: Boolean)

    fun onUserExistOnRegistrationShowDialog()
}

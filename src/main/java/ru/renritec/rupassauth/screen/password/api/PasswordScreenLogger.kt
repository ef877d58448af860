/*
 * Analytics hooks for the password screen, called when it is shown, on its buttons and on the
 * verification result; all but the error-message event carry the login.
 */
package ru.renritec.rupassauth.screen.password.api

import ru.renritec.rupassauth.network.api.Login

interface PasswordScreenLogger {
    fun onPasswordScreenShowed(login: Login)

    fun onPasswordScreenRestoreClicked(login: Login)

    fun onPasswordScreenOtpSignInClicked(login: Login)

    fun onPasswordScreenSubmitButtonClicked(login: Login)

    fun onPasswordScreenVerificationSucceed(login: Login)

    fun onPasswordScreenVerificationFailed(login: Login, exception: Throwable, errorMessage: String)

    fun onPasswordScreenErrorMessageShown(errorMessage: String)
}

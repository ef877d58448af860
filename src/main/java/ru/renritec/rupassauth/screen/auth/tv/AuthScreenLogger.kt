/*
 * Analytics callbacks of the TV sign-in screen; success takes the Login and a new-user flag, not
 * logger enums.
 */
package ru.renritec.rupassauth.screen.auth.tv

import ru.renritec.rupassauth.network.api.Login

interface AuthScreenLogger {
    fun onSignInScreenShowed()

    fun onSignInScreenSubmitClick()

    fun onSignInScreenSubmitSuccess(login: Login, isNewUser: Boolean)

    fun onSignInScreenSubmitPhoneFailed()

    fun onSignInScreenErrorMessageShown(errorMessage: String)
}

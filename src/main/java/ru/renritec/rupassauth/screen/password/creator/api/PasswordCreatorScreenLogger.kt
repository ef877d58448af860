/*
 * Analytics hooks for the password creation screen. Most events carry the login, the creation mode
 * and a nullable flag for whether a password exists. The forbidden-symbol event takes a message in
 * place of the flag, and the error-message event takes only the message.
 */
package ru.renritec.rupassauth.screen.password.creator.api

import ru.renritec.rupassauth.network.api.Login

interface PasswordCreatorScreenLogger {
    fun onPasswordCreatorScreenShowed(login: Login, creationMode: PasswordCreationMode, isPasswordExist: Boolean?)

    fun onPasswordCreatorScreenCreationSucceed(login: Login, creationMode: PasswordCreationMode, isPasswordExist: Boolean?)

    /**
     * The exception is nullable here, so a failure may be reported without one.
     */
    fun onPasswordCreatorScreenCreationFailed(
        login: Login,
        creationMode: PasswordCreationMode,
        exception: Throwable?,
        errorMessage: String,
        isPasswordExist: Boolean?,
    )

    fun onPasswordCreatorScreenSubmitButtonClicked(login: Login, creationMode: PasswordCreationMode, isPasswordExist: Boolean?)

    fun onPasswordCreatorScreenSkipButtonClicked(login: Login, creationMode: PasswordCreationMode, isPasswordExist: Boolean?)

    fun onPasswordCreatorScreenForbiddenSymbolEntered(login: Login, creationMode: PasswordCreationMode, errorMessage: String)

    fun onPasswordCreatorScreenErrorMessageShown(errorMessage: String)
}

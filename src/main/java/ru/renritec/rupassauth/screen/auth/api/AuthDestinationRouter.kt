/*
 * Next steps from sign-in: the password screen or sign-up, whose login may be null.
 */
package ru.renritec.rupassauth.screen.auth.api

interface AuthDestinationRouter {
    fun toPasswordScreen(login: String, isPasswordExist: Boolean, isOtpSupported: Boolean)

    fun toSignUpScreen(login: String?)
}

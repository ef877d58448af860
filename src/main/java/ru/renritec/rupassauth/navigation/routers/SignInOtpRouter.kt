/*
 * Declares navigation to the OTP sign-in screen for a given login.
 */
package ru.renritec.rupassauth.navigation.routers

internal interface SignInOtpRouter {
    fun toSignInOtpScreen(login: String)
}

/*
 * Declares navigation to the password screen with a login and two flags.
 */
package ru.renritec.rupassauth.navigation.routers

internal interface PasswordRouter {
    fun toPasswordScreen(login: String, isPasswordExist: Boolean, isOtpSupported: Boolean)
}

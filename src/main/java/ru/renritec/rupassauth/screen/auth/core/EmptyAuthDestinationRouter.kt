/*
 * Router whose moves do nothing, so a sign-in screen can run without a navigation graph.
 */
package ru.renritec.rupassauth.screen.auth.core

import ru.renritec.rupassauth.screen.auth.api.AuthDestinationRouter

object EmptyAuthDestinationRouter : AuthDestinationRouter {
    override fun toPasswordScreen(login: String, isPasswordExist: Boolean, isOtpSupported: Boolean) {}
    override fun toSignUpScreen(login: String?) {}
}

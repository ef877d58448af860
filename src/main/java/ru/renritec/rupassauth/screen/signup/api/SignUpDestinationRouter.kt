/*
 * Combines the OTP, back and link router contracts into the sign-up screen's navigation, and adds
 * a move to sign-in with an optional prefilled login and autologin.
 */
package ru.renritec.rupassauth.screen.signup.api

import ru.renritec.rupassauth.navigation.routers.BackRouter
import ru.renritec.rupassauth.navigation.routers.LinkRouter
import ru.renritec.rupassauth.navigation.routers.SignUpOtpRouter

interface SignUpDestinationRouter : SignUpOtpRouter, BackRouter, LinkRouter {

    /** Переход на экран входа. */
    fun toSignInScreen(login: String? = null, shouldAutologin: Boolean = false)

}

/*
 * Routes from the password screen: finish, one-time-code sign-in, or password restore.
 */
package ru.renritec.rupassauth.screen.password.api

import ru.renritec.rupassauth.navigation.routers.FinishRouter

interface PasswordDestinationRouter : FinishRouter {
    fun toSignInOtpScreen(login: String)

    fun toRestorePassword(login: String)
}

/*
 * No-op PasswordDestinationRouter used as the default router, where each navigation call does
 * nothing.
 */
package ru.renritec.rupassauth.screen.password.api

public object EmptyPasswordDestinationRouter: PasswordDestinationRouter {

    override fun finish() {}
    override fun toSignInOtpScreen(login: String) {}
    override fun toRestorePassword(login: String) {}

}

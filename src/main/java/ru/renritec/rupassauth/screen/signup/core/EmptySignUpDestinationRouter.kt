/*
 * Supplies a router whose four navigation methods all do nothing. The sign-up view model uses it
 * by default, so its navigation calls are dropped until a real router is passed in.
 */
package ru.renritec.rupassauth.screen.signup.core

import ru.renritec.rupassauth.navigation.routers.LinkRouter
import ru.renritec.rupassauth.screen.signup.api.SignUpDestinationRouter

object EmptySignUpDestinationRouter : SignUpDestinationRouter, LinkRouter {

    override fun back() {
        // no-op
    }

    override fun toLink(link: String, linkTitle: String) {
        // no-op
    }

    override fun toSignInScreen(login: String?, shouldAutologin: Boolean) {
        // no-op
    }

    override fun toSignUpOtpScreen(
        login: String,
        timeLeft: Int?,
        blockingMessage: String?,
        isPromoAgreed: Boolean?
    ) {
        // no-op
    }

}

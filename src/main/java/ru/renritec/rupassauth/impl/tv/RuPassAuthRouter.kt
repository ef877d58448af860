/*
 * Implements all of the TV auth flow's screen-router interfaces in one class, so every screen
 * shares a single navigation source. Each request builds a route string with a destination's
 * routeWithArgs and calls navigate inside BaseRouter's executeNavCommand. The two sign-in methods
 * pop the existing auth entry before navigating, so the back stack never collects repeated sign-in
 * screens. back moves up one level, and finish does nothing here.
 */
package ru.renritec.rupassauth.impl.tv

import ru.renritec.rupassauth.navigation.router.BaseRouter
import ru.renritec.rupassauth.screen.auth.api.AuthDestinationRouter
import ru.renritec.rupassauth.screen.auth.tv.navigation.AuthDestination
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationMode
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationRouter
import ru.renritec.rupassauth.screen.otp.tv.navigation.OtpDestination
import ru.renritec.rupassauth.screen.password.api.PasswordDestinationRouter
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreationMode
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorDestinationRouter
import ru.renritec.rupassauth.screen.password.creator.tv.navigation.PasswordCreatorDestination
import ru.renritec.rupassauth.screen.password.tv.navigation.PasswordDestination
import ru.renritec.rupassauth.screen.qr.api.QrDestinationRouter
import ru.renritec.rupassauth.screen.signup.api.SignUpDestinationRouter
import ru.renritec.rupassauth.screen.signup.tv.navigation.SignUpDestination
import ru.renritec.rupassauth.screen.terms.tv.navigation.TermsDestination

internal class RuPassAuthRouter :
    BaseRouter(),
    QrDestinationRouter,
    AuthDestinationRouter,
    OtpDestinationRouter,
    PasswordDestinationRouter,
    PasswordCreatorDestinationRouter,
    SignUpDestinationRouter {

    /**
     * linkTitle is ignored, and only the link itself is encoded into the terms route.
     */
    override fun toLink(link: String, linkTitle: String) {
        executeNavCommand {
            navigate(TermsDestination.routeWithArgs(link))
        }
    }

    override fun toSignUpScreen(login: String?) {
        executeNavCommand {
            navigate(SignUpDestination.routeWithArgs(login))
        }
    }

    override fun toPasswordScreen(
        login: String,
        isPasswordExist: Boolean,
        isOtpSupported: Boolean
    ) {
        executeNavCommand {
            // The branch order matters here. An existing password always wins, and OTP is used
            // only when there is no password. If both flags are false, the when matches nothing
            // and no navigation happens.
            when {
                isPasswordExist ->
                    navigate(PasswordDestination.routeWithArgs(login, isOtpSupported))

                isOtpSupported ->
                    navigate(OtpDestination.routeWithArgs(login, OtpDestinationMode.SIGN_IN))
            }
        }
    }

    override fun toSignInOtpScreen(login: String) {
        executeNavCommand {
            navigate(OtpDestination.routeWithArgs(login, OtpDestinationMode.SIGN_IN))
        }
    }

    override fun toSignUpOtpScreen(
        login: String,
        timeLeft: Int?,
        blockingMessage: String?,
        isPromoAgreed: Boolean?
    ) {
        executeNavCommand {
            navigate(
                route = OtpDestination.routeWithArgs(
                    login = login,
                    otpMode = OtpDestinationMode.SIGN_UP,
                    timeLeft = timeLeft,
                    blockingMessage = blockingMessage,
                    isPromoAgreed = isPromoAgreed ?: false
                )
            )
        }
    }

    override fun toPasswordCreatorScreenForChange(login: String) {
        executeNavCommand {
            // Change and restore share the creator destination and differ only in the
            // PasswordCreationMode they pass.
            navigate(PasswordCreatorDestination.routeWithArgs(login, PasswordCreationMode.CHANGE))
        }
    }

    override fun toPasswordCreatorScreenForRestore(login: String) {
        executeNavCommand {
            navigate(PasswordCreatorDestination.routeWithArgs(login, PasswordCreationMode.RESTORE))
        }
    }

    override fun toRestorePassword(login: String) {
        executeNavCommand {
            // Password restore starts at the OTP screen in RESTORE_PASSWORD mode, not at the
            // password creator.
            navigate(OtpDestination.routeWithArgs(login, OtpDestinationMode.RESTORE_PASSWORD))
        }
    }

    override fun toSignInScreen(login: String?, shouldAutologin: Boolean) {
        executeNavCommand {
            navigate(AuthDestination.routeWithArgs(login, shouldAutologin)) {
                // With inclusive popUpTo, the existing auth entry and everything above it are
                // removed before the new one is added. For example, a stack of Auth → Password →
                // Otp becomes a single Auth entry.
                popUpTo(AuthDestination.route) {
                    inclusive = true
                }
            }
        }
    }

    override fun toSignInScreenFromQr() {
        executeNavCommand {
            // The QR path prefills no login and disables autologin, and it applies the same
            // back-stack trimming as toSignInScreen.
            navigate(AuthDestination.routeWithArgs(null, false)) {
                popUpTo(AuthDestination.route) {
                    inclusive = true
                }
            }
        }
    }

    override fun back() {
        executeNavCommand {
            // navigateUp pops only the current destination and does not exit the auth flow itself.
            navigateUp()
        }
    }

    override fun finish() {
        // no-op
    }

}

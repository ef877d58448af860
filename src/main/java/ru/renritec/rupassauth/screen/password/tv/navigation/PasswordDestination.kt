/*
 * Names the TV password route and builds its path with arguments filled in.
 */
package ru.renritec.rupassauth.screen.password.tv.navigation

import ru.renritec.rupassauth.navigation.NavigationDestination

object PasswordDestination : NavigationDestination {
    override val route: String = "tv_password_route"
    val destination: String = "tv_password_destination"
    /**
     * Passes login and then the flag as text, the order that the graph's
     * {login}/{is_otp_supported} pattern expects.
     */
    fun routeWithArgs(login: String, isOtpSupported: Boolean) = this.withArgs(
        login,
        isOtpSupported.toString()
    )
}

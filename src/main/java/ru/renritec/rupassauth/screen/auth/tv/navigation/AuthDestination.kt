/*
 * Names the TV auth screen's routes; a null or empty login yields the bare route and drops the
 * autologin flag, otherwise both become arguments.
 */
package ru.renritec.rupassauth.screen.auth.tv.navigation

import ru.renritec.rupassauth.navigation.NavigationDestination

object AuthDestination : NavigationDestination {
    override val route: String = "tv_auth_route"
    val destination: String = "tv_auth_destination"
    fun routeWithArgs(login: String?, shouldAutologin: Boolean): String {
        return if (login.isNullOrEmpty()) route else withArgs(
            login,
            shouldAutologin.toString()
        )
    }
}

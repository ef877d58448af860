package ru.renritec.rupassauth.navigation

/**
 * Interface to describe the navigation destinations for the app
 */
internal interface NavigationDestination {
    /**
     * Unique name to define the path for a composable
     */
    val route: String

    /**
     * Add arguments to route
     */
    fun NavigationDestination.withArgs(vararg args: String): String {
        // Each arg becomes one more path segment: route "otp" with args "a", "b" gives "otp/a/b".
        return buildString {
            append(route)
            args.forEach { arg ->
                append("/$arg")
            }
        }
    }
}

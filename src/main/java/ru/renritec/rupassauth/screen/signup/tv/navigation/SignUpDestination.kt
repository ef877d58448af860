/*
 * Registers the TV sign-up screen in the navigation graph under two routes, a bare one and one
 * with a login path segment. Both routes render SignUpScreenRoute with the same router.
 * SignUpDestination builds the route string that callers navigate to.
 */
package ru.renritec.rupassauth.screen.signup.tv.navigation

import ru.renritec.rupassauth.navigation.NavigationDestination
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.core.tween
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import ru.renritec.rupassauth.screen.signup.api.SignUpDestinationRouter
import ru.renritec.rupassauth.screen.signup.tv.SignUpScreenRoute

fun NavGraphBuilder.signUpGraph(router: SignUpDestinationRouter) {
    // On the bare route no argument is read, so no screenId is passed. Forward navigation slides
    // left over 250 ms, and going back slides right.
    composable(
        route = SignUpDestination.route,
        enterTransition = { slideIntoContainer(SlideDirection.Left, tween(250)) },
        exitTransition = { slideOutOfContainer(SlideDirection.Left, tween(250)) },
        popEnterTransition = { slideIntoContainer(SlideDirection.Right, tween(250)) },
        popExitTransition = { slideOutOfContainer(SlideDirection.Right, tween(250)) }
    ) {
        SignUpScreenRoute(
            router = router
        )
    }

    // This reaches the same screen as tv_sign_up_route/{login}, and the string in that segment is
    // read back below.
    composable(
        route = SignUpDestination.route + "/{login}",
        arguments = listOf(
            navArgument("login") {
                type = NavType.StringType
            }
        ),
        enterTransition = { slideIntoContainer(SlideDirection.Left, tween(250)) },
        exitTransition = { slideOutOfContainer(SlideDirection.Left, tween(250)) },
        popEnterTransition = { slideIntoContainer(SlideDirection.Right, tween(250)) },
        popExitTransition = { slideOutOfContainer(SlideDirection.Right, tween(250)) },
    ) { navBackStackEntry ->
        val login = navBackStackEntry.arguments?.getString("login")
        // The login is passed as screenId. It is null when the back stack entry carries no
        // arguments.
        SignUpScreenRoute(
            screenId = login,
            router = router,
        )
    }
}

/**
 * routeWithArgs treats an empty login the same as null, so both give the bare route. Any other
 * login goes through withArgs from NavigationDestination.
 */
internal object SignUpDestination : NavigationDestination {
    override val route: String = "tv_sign_up_route"

    /** Without a login the bare route is used. */
    fun routeWithArgs(login: String?): String =
        if (login.isNullOrEmpty()) route else withArgs(login)
}

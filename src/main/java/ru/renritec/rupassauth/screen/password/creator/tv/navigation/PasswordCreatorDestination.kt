/*
 * Adds the TV password creator to a Compose navigation graph, with the login and the creation mode
 * carried as two path segments after the base route. The router and the available logins are
 * captured when the graph is built. They are handed to PasswordCreatorScreenRoute together with
 * the parsed arguments. PasswordCreatorDestination supplies the base route and builds matching
 * concrete routes.
 */
package ru.renritec.rupassauth.screen.password.creator.tv.navigation

import ru.renritec.rupassauth.navigation.NavigationDestination
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.navigation.NavType
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreationMode
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorDestinationRouter
import ru.renritec.rupassauth.screen.password.creator.tv.PasswordCreatorScreenRoute

fun NavGraphBuilder.passwordCreatorGraph(
    router: PasswordCreatorDestinationRouter,
    availableLogins: AvailableLogins?
) {
    composable(
        route = "${PasswordCreatorDestination.route}/{login}/{mode}",
        arguments = listOf(
            navArgument("login") {
                type = NavType.StringType
            },
            navArgument("mode") {
                type = NavType.StringType
            },
        ),
        enterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(250)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(250)
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(250)
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(250)
            )
        }
    ) {
        // requireNotNull throws IllegalArgumentException if a segment is missing, so a malformed
        // route crashes here instead of passing on a null login.
        val login = requireNotNull(it.arguments?.getString("login"))
        val mode = requireNotNull(it.arguments?.getString("mode"))

        // PasswordCreationMode.valueOf throws unless mode is the exact name of a constant, which
        // is why routes carry mode.name.
        PasswordCreatorScreenRoute(
            login = login,
            logins = availableLogins,
            screenMode = PasswordCreationMode.valueOf(mode),
            router = router
        )
    }
}

internal object PasswordCreatorDestination : NavigationDestination {
    /**
     * Only the base route; the graph registers it followed by /{login}/{mode}.
     */
    override val route: String = "tv_password_creator_route"

    /** Login first, then the mode's name, as passwordCreatorGraph reads them. */
    fun routeWithArgs(login: String, mode: PasswordCreationMode): String = withArgs(login, mode.name)
}

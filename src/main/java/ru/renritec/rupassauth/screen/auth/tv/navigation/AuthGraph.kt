/*
 * Registers the TV auth screen in a navigation graph under two routes: the bare one, and one
 * carrying login and autologin segments. Both render AuthScreenRoute with the same router. Only
 * the argument route sets slide animations: forward moves go left and back moves go right, each
 * over 250 ms.
 */
@file:JvmName("AuthDestinationKt")

package ru.renritec.rupassauth.screen.auth.tv.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import ru.renritec.rupassauth.screen.auth.api.AuthDestinationRouter
import ru.renritec.rupassauth.screen.auth.tv.AuthScreenRoute

fun NavGraphBuilder.authGraph(router: AuthDestinationRouter) {
    composable(route = AuthDestination.route) {
        AuthScreenRoute(router = router)
    }
    // This pattern must match what AuthDestination.routeWithArgs builds; shouldAutologin is parsed
    // as a boolean, so that segment has to be the text of a Boolean.
    composable(
        route = AuthDestination.route + "/{login}/{shouldAutologin}",
        arguments = listOf(
            navArgument("login") { type = NavType.StringType },
            navArgument("shouldAutologin") { type = NavType.BoolType }
        ),
        enterTransition = {
            slideIntoContainer(towards = AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(250))
        },
        exitTransition = {
            slideOutOfContainer(towards = AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(250))
        },
        popEnterTransition = {
            slideIntoContainer(towards = AnimatedContentTransitionScope.SlideDirection.Right,animationSpec =  tween(250))
        },
        popExitTransition = {
            slideOutOfContainer(towards = AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(250))
        }
    ) {
        // Missing arguments give a null login and a false flag.
        AuthScreenRoute(
            login = it.arguments?.getString("login"),
            flag = it.arguments?.getBoolean("shouldAutologin") ?: false,
            router = router
        )
    }
}

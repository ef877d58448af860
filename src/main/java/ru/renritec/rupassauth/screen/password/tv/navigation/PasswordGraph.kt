/*
 * Adds the TV password screen to a navigation graph. The route carries login and OTP-flag path
 * segments, typed as string and boolean. The screen receives them together with the router given
 * to passwordGraph. Forward navigation slides content left and back navigation slides it right,
 * each over 250 ms.
 */
package ru.renritec.rupassauth.screen.password.tv.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.navigation.NavType
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import ru.renritec.rupassauth.screen.password.api.PasswordDestinationRouter
import ru.renritec.rupassauth.screen.password.tv.PasswordScreenRoute

fun NavGraphBuilder.passwordGraph(
    router: PasswordDestinationRouter,
) {
    // These argument names must match the keys read below. A mismatch would leave login null and
    // fail requireNotNull.
    composable(
        route = PasswordDestination.route + "/{login}/{is_otp_supported}",
        arguments = listOf(
            navArgument("login") { type = NavType.StringType },
            navArgument("is_otp_supported") { type = NavType.BoolType },
        ),
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(250)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(250)
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(250)
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(250)
            )
        }
    ) {
        // A missing login throws IllegalArgumentException, while a missing flag reads as false.
        PasswordScreenRoute(
            login = requireNotNull(it.arguments?.getString("login")),
            isOtpSupported = it.arguments?.getBoolean("is_otp_supported") ?: false,
            destinationRouter = router
        )
    }
}

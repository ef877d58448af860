/*
 * Registers the TV OTP screen in a navigation graph under two routes and builds the path that
 * reaches the route with arguments. OtpDestination.routeWithArgs turns optional values into "-1"
 * strings, and the first composable in otpGraph turns them back into nulls before calling
 * OtpScreenRoute. The second composable uses the bare route and always opens the screen in
 * CHANGE_PASSWORD mode with the available logins.
 */
package ru.renritec.rupassauth.screen.otp.tv.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.navigation.NavigationDestination
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationMode
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationRouter
import ru.renritec.rupassauth.screen.otp.tv.OtpScreenRoute

internal object OtpDestination : NavigationDestination {

    /**
     * Serves both as the bare change-password route and as the prefix of the argument route
     * registered in otpGraph.
     */
    override val route = "tv_otp_route"
    val destination = "tv_otp_destination"

    /**
     * Returns route to otp with arguments
     *
     * @param login login for entering
     * @param otpMode mode for otp screen
     * @param timeLeft time to retry otp in seconds
     * @param blockingMessage error on showing otp screen
     * @param isPromoAgreed save field that promo have agreed
     * @return route with arguments
     */
    fun routeWithArgs(
        login: String,
        otpMode: OtpDestinationMode,
        timeLeft: Int? = null,
        blockingMessage: String? = null,
        isPromoAgreed: Boolean = false,
    ): String {
        // Values are passed in the same order as the placeholders in otpGraph's argument route.
        // Nulls become "-1" so that every segment is present; for example timeLeft = null sends
        // "-1", which otpGraph reads back as null. A real timeLeft of -1, or a message that is
        // exactly "-1", is also read back as null.
        return withArgs(
            login, otpMode.name,
            (timeLeft ?: -1).toString(),
            blockingMessage ?: "-1",
            isPromoAgreed.toString()
        )
    }
}

/**
 * NavigationDestination to OTP screen
 *
 * @param router router for otp screen
 * @param availableLogins list for changing password dialog
 */
internal fun NavGraphBuilder.otpGraph(
    router: OtpDestinationRouter,
    availableLogins: AvailableLogins?,
) {
    // Forward navigation slides in and out to the left, and popping slides to the right, each over
    // 250 ms. A missing login or mode fails requireNotNull. A mode name that is not an
    // OtpDestinationMode constant makes valueOf throw. otp_time_left travels as a string and is
    // parsed with toInt, so a non-numeric value throws.
    composable(
        route = OtpDestination.route + "/{login}/{otp_mode}/{otp_time_left}/{otp_blocking_message}/{promo_agreement_checked}",
        arguments = listOf(
            navArgument("login") { type = NavType.StringType },
            navArgument("otp_mode") { type = NavType.StringType },
            navArgument("otp_time_left") { type = NavType.StringType },
            navArgument("otp_blocking_message") { type = NavType.StringType },
            navArgument("promo_agreement_checked") { type = NavType.BoolType },
        ),
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(250)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(250)
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(250)
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(250)
            )
        },
    ) { navBackStackEntry ->
        OtpScreenRoute(
            login = requireNotNull(navBackStackEntry.arguments?.getString("login")),
            router = router,
            otpMode = requireNotNull(navBackStackEntry.arguments?.getString("otp_mode"))
                .let { OtpDestinationMode.valueOf(it) },
            timeLeftSeconds = navBackStackEntry.arguments?.getString("otp_time_left")
                ?.toInt()?.takeIf { it != -1 },
            blockingMessage = navBackStackEntry.arguments?.getString("otp_blocking_message")
                ?.takeIf { it != "-1" },
            isPromoAgreed = navBackStackEntry.arguments?.getBoolean("promo_agreement_checked") ?: false
        )
    }

    // Matches only the bare route with no path arguments, so no login, timer or message is
    // available and fixed defaults are passed instead.
    composable(
        route = OtpDestination.route,
    ) {
        OtpScreenRoute(
            availableLoginsList = availableLogins,
            router = router,
            otpMode = OtpDestinationMode.CHANGE_PASSWORD,
            timeLeftSeconds = null,
            blockingMessage = null,
            isPromoAgreed = false,
        )
    }
}

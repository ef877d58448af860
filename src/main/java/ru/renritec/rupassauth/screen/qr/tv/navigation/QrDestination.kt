/*
 * Registers the TV QR screen in a Compose navigation graph under a fixed route with no arguments.
 * The lambda captures the router, title, analytics name and start destination and passes them to
 * QrScreenRoute, with the analytics name passed as sourceCode. These values are fixed when the
 * graph is built, not read from the back stack entry.
 */
package ru.renritec.rupassauth.screen.qr.tv.navigation

import ru.renritec.rupassauth.navigation.NavigationDestination
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.core.tween
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rupassauth.screen.qr.api.QrDestinationRouter
import ru.renritec.rupassauth.screen.qr.tv.QrScreenRoute

internal fun NavGraphBuilder.qrGraph(
    router: QrDestinationRouter,
    sourceTitle: String?,
    sourceAnalyticsName: String?,
    startDestination: StartDestination,
) {
    // Going forward slides both screens left and popping slides them right, so entering and
    // leaving look mirrored.
    composable(
        route = QrDestination.route,
        arguments = emptyList(),
        enterTransition = { slideIntoContainer(SlideDirection.Left, tween(DURATION)) },
        exitTransition = { slideOutOfContainer(SlideDirection.Left, tween(DURATION)) },
        popEnterTransition = { slideIntoContainer(SlideDirection.Right, tween(DURATION)) },
        popExitTransition = { slideOutOfContainer(SlideDirection.Right, tween(DURATION)) },
        content = {
            QrScreenRoute(
                router = router,
                sourceTitle = sourceTitle,
                sourceCode = sourceAnalyticsName,
                startDestination = startDestination,
            )
        }
    )
}

/**
 * Milliseconds for the tween in every transition above.
 */
private const val DURATION = 250

internal object QrDestination : NavigationDestination {
    /**
     * The NavHost matches this string to find the composable, so every navigate call to this
     * screen must use the same value.
     */
    override val route: String = "tv_qr_route"
}

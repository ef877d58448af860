package ru.renritec.rupassauth.screen.terms.tv.navigation

import ru.renritec.rupassauth.navigation.NavigationDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/**
 * Registers two routes: the bare route always shows About, and the route with a path segment picks
 * the agreement type from that segment in agreementTypeContent.
 */
internal fun NavGraphBuilder.termsGraph() {
    // главный экран
    composable(
        route = TermsDestination.route,
        content = ComposableSingletonsTermsDestination.aboutContent,
    )

    // подекран
    composable(
        route = TermsDestination.route + "/{arg_agreement_type}",
        arguments = listOf(
            navArgument("arg_agreement_type") {
                // agreementTypeContent reads this argument with getString, so it must stay a string type.
                type = NavType.StringType
            }
        ),
        content = ComposableSingletonsTermsDestination.agreementTypeContent,
    )
}

internal object TermsDestination : NavigationDestination {
    override val route: String = "tv_terms_route"

    /** The link (or agreement type) travels as one path segment. */
    fun routeWithArgs(link: String): String = withArgs(link)
}

/*
 * Hosts the TV authentication flow as a single Compose view. onCreateView builds a focusable,
 * themed tree, creates a navigation controller, looks up a router from the current view model
 * store owner, and forwards each batch of router commands to the controller, observing with the
 * composition's lifecycle owner. The start route is picked from startDestination, and every screen
 * graph except the terms graph is registered with the same router instance.
 */
package ru.renritec.rupassauth.impl.tv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rupassauth.navigation.router.RouterProvider
import ru.renritec.rupassauth.screen.auth.tv.navigation.AuthDestination
import ru.renritec.rupassauth.screen.auth.tv.navigation.authGraph
import ru.renritec.rupassauth.screen.otp.tv.navigation.otpGraph
import ru.renritec.rupassauth.screen.password.creator.tv.navigation.passwordCreatorGraph
import ru.renritec.rupassauth.screen.password.tv.navigation.passwordGraph
import ru.renritec.rupassauth.screen.qr.tv.navigation.QrDestination
import ru.renritec.rupassauth.screen.qr.tv.navigation.qrGraph
import ru.renritec.rupassauth.screen.signup.tv.navigation.SignUpDestination
import ru.renritec.rupassauth.screen.signup.tv.navigation.signUpGraph
import ru.renritec.rupassauth.screen.terms.tv.navigation.TermsDestination
import ru.renritec.rupassauth.screen.terms.tv.navigation.termsGraph
import ru.renritec.uikit.tv.theme.TvRenritecTheme
import ru.renritec.uikit.tv.utils.setFocusableContent

class RuPassFragmentInjected : TvBaseRuPassFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // No layout is inflated; the whole UI lives inside this ComposeView, so the return type is
        // narrowed from View to ComposeView.
        return ComposeView(requireContext()).apply {
            // setFocusableContent hands over a focusRequester, which is attached to the NavHost
            // modifier below.
            setFocusableContent { focusRequester ->
                TvRenritecTheme {
                    // rememberNavController keeps the same controller across recompositions, so
                    // commands from the router always reach one controller.
                    val navController = rememberNavController()
                    // checkNotNull throws IllegalStateException when the composition provides no
                    // lifecycle owner, stopping the router observation from being set up without
                    // one.
                    val lifecycleOwner = checkNotNull(LocalLifecycleOwner.current)
                    // The router is fetched by class from a RouterProvider built on the current
                    // view model store owner, which must be present or checkNotNull throws; the
                    // second argument is passed as null.
                    val router = RouterProvider(
                        checkNotNull(LocalViewModelStoreOwner.current),
                        null,
                    ).get(RuPassAuthRouter::class.java)
                    // Forward every batch of navigation commands to the nav controller
                    router.observe(lifecycleOwner) { commands ->
                        commands.forEach { action ->
                            action(navController)
                        }
                    }
                    // Forward navigation slides screens to the left and back navigation slides
                    // them to the right, each over 250 ms.
                    NavHost(
                        navController = navController,
                        modifier = Modifier.focusRequester(focusRequester),
                        startDestination = when (startDestination) {
                            // Both QR variants open the same QR route; qrGraph receives
                            // startDestination, so the difference between them is passed on there.
                            StartDestination.SignInByQrInjected,
                            StartDestination.SignInByQrFullscreen,
                            -> QrDestination.route

                            StartDestination.SignIn -> AuthDestination.route
                            StartDestination.SignUp -> SignUpDestination.route
                            StartDestination.Terms -> TermsDestination.route
                            // BindPhone and ChangePassword have no route here, so starting this
                            // fragment with either throws IllegalStateException while the NavHost
                            // is being built.
                            StartDestination.BindPhone,
                            StartDestination.ChangePassword,
                            -> throw IllegalStateException("Current destination $startDestination not supported")
                        },
                        enterTransition = {
                            slideIntoContainer(
                                AnimatedContentTransitionScope.SlideDirection.Left,
                                animationSpec = tween(250),
                            )
                        },
                        exitTransition = {
                            slideOutOfContainer(
                                AnimatedContentTransitionScope.SlideDirection.Left,
                                animationSpec = tween(250),
                            )
                        },
                        popEnterTransition = {
                            slideIntoContainer(
                                AnimatedContentTransitionScope.SlideDirection.Right,
                                animationSpec = tween(250),
                            )
                        },
                        popExitTransition = {
                            slideOutOfContainer(
                                AnimatedContentTransitionScope.SlideDirection.Right,
                                animationSpec = tween(250),
                            )
                        },
                    ) {
                        // Only the QR graph receives the source title and analytics name, along
                        // with the router.
                        qrGraph(
                            router,
                            sourceTitle,
                            sourceAnalyticsName,
                            startDestination,
                        )
                        authGraph(router)
                        // The OTP graph and the password creator graph both receive
                        // availableLogins.
                        otpGraph(router, availableLogins)
                        passwordGraph(router)
                        passwordCreatorGraph(router, availableLogins)
                        signUpGraph(router)
                        // termsGraph is the only graph registered without the router.
                        termsGraph()
                    }
                }
            }
        }
    }
}

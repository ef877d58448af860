/*
 * Runs the TV sign-in flow full screen as a Compose navigation host inside a focus-locking view.
 * Each composition creates a nav controller and gets a shared RuPassAuthRouter from the current
 * view model store owner. Every batch of commands the router emits is applied to that controller.
 * The start route comes from startDestination, and all screen graphs get the same router. Back
 * first pops the stack, and only when nothing is left does it report a cancel result through the
 * injected dispatcher.
 */
package ru.renritec.rupassauth.impl.tv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import org.koin.core.component.inject
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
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
import ru.renritec.uikit.tv.utils.FocusLockingComposeView

class RuPassFragmentFullscreen : TvBaseRuPassFragment() {
    /**
     * Resolved lazily by Koin, so the dispatcher is first looked up when Back finds an empty
     * stack.
     */
    private val authScreenResultDispatcher: AuthScreenResultDispatcher by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): FocusLockingComposeView = FocusLockingComposeView(requireContext()).apply {
        setContent {
            TvRenritecTheme {
                val navController = rememberNavController()
                // checkNotNull throws IllegalStateException if the composition provides no
                // lifecycle owner, and the same holds for the view model store owner below.
                val lifecycleOwner = checkNotNull(LocalLifecycleOwner.current)

                // The router comes from the view model store, not from remember, so screens built
                // by the graphs below and this host reach the same instance.
                val router = checkNotNull(LocalViewModelStoreOwner.current)
                    .let { RouterProvider(it).get(RuPassAuthRouter::class.java) }

                // Each emission is a list of navigation actions, run in order against
                // navController, and only while lifecycleOwner is active.
                router.observe(lifecycleOwner) { commands ->
                    commands.forEach { it(navController) }
                }

                // При нажатии Back пробрасываем результат,
                // только когда уже нет возможности вернуться на предыдущий экран.
                BackHandler {
                    // popBackStack returns false when nothing could be popped. For example, Back
                    // on the Terms start screen pops nothing and sends TermsCancel, while any
                    // other start screen sends Cancel.
                    val popped = navController.popBackStack()
                    if (!popped) {
                        val result = when (startDestination) {
                            StartDestination.Terms -> AuthScreenResultDispatcher.Result.TermsCancel
                            else -> AuthScreenResultDispatcher.Result.Cancel
                        }
                        authScreenResultDispatcher.dispatchResult(result)
                    }
                }

                // The when is exhaustive over StartDestination. ChangePassword and BindPhone throw
                // IllegalStateException during composition, so this host must not be opened with
                // them.
                val startDestinationRoute = when (startDestination) {
                    StartDestination.SignUp -> SignUpDestination.route
                    StartDestination.SignIn -> AuthDestination.route
                    StartDestination.SignInByQrInjected,
                    StartDestination.SignInByQrFullscreen,
                    -> QrDestination.route

                    StartDestination.Terms -> TermsDestination.route
                    StartDestination.ChangePassword,
                    StartDestination.BindPhone,
                    -> error("Current destination $startDestination not supported")
                }

                // Forward navigation slides screens to the left and pops slide them to the right,
                // each over 250 ms.
                NavHost(
                    navController = navController,
                    startDestination = startDestinationRoute,
                    enterTransition = {
                        slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(250))
                    },
                    exitTransition = {
                        slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(250))
                    },
                    popEnterTransition = {
                        slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(250))
                    },
                    popExitTransition = {
                        slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(250))
                    },
                ) {
                    // Only the QR graph receives the source title, analytics name and
                    // startDestination, which covers both the injected and fullscreen QR starts.
                    qrGraph(
                        router = router,
                        sourceTitle = sourceTitle,
                        sourceAnalyticsName = sourceAnalyticsName,
                        startDestination = startDestination
                    )
                    authGraph(
                        router = router,
                    )
                    // The OTP and password-creator graphs also get availableLogins.
                    otpGraph(
                        router = router,
                        availableLogins = availableLogins,
                    )
                    passwordGraph(
                        router = router,
                    )
                    passwordCreatorGraph(
                        router = router,
                        availableLogins = availableLogins,
                    )
                    signUpGraph(
                        router = router,
                    )
                    // The terms graph is registered without the router, so its screens do not send
                    // commands through it.
                    termsGraph()
                }
            }
        }
    }
}

/*
 * Registers a Koin factory for SignInViewModel. The login, autologin flag and router come from
 * caller parameters, and most dependencies come from the container. The logger and notification
 * manager come from a UI-named scope that is fetched or created on each build.
 */
package ru.renritec.rupassauth.screen.auth.tv

import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import ru.renritec.rupassauth.common.utils.SCOPE_UI_NAME
import ru.renritec.rupassauth.screen.auth.api.AuthDestinationRouter

val screenAuthModule = module {
    // Callers must pass the parameters in this order and with these types.
    viewModel { (login: String?, shouldAutologin: Boolean, router: AuthDestinationRouter) ->
        SignInViewModel(
            login = login,
            shouldAutologin = shouldAutologin,
            ruPassApi = get(),
            loginHelper = get(),
            resourcesProvider = get(),
            errorMessageResolver = get(),
            router = router,
            authScreenResultDispatcher = get(),
            screenLogger = KoinJavaComponent.getKoin().getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME)).get(),
            authNotificationManager = KoinJavaComponent.getKoin().getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME)).get()
        )
    }
}

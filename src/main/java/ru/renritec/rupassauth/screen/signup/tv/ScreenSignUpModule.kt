/*
 * Builds the Koin module that creates TvSignUpViewModel for the TV sign-up screen. It combines
 * caller-supplied parameters, singletons from the container and objects from the UI scope. Profile
 * dialog texts are always turned on.
 */
package ru.renritec.rupassauth.screen.signup.tv

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

import ru.renritec.rupassauth.common.utils.SCOPE_UI_NAME

val screenSignUpModule = module {
    // login and router come from the parameters given when the view model is requested, so the
    // caller must supply both. Every other dependency is resolved by Koin.
    viewModel { params ->
        TvSignUpViewModel(
            login = params.get(),
            useProfileDialogTexts = true,
            router = params.get(),
            ruPassApi = get(),
            // UI-scoped dependencies are taken from the global Koin instance
            screenLogger = KoinJavaComponent.getKoin()
                .getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME))
                .get(),
            loginHelper = get(),
            resourcesProvider = get(),
            errorMessageResolver = get(),
            authScreenResultDispatcher = get(),
            authNotificationManager = KoinJavaComponent.getKoin()
                .getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME))
                .get()
        )
    }
}

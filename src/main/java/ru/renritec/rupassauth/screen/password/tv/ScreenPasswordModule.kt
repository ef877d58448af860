/*
 * Registers a Koin module that builds the TV password view model: login, the OTP flag and the
 * router come from caller parameters, and everything else comes from the Koin graph.
 */
package ru.renritec.rupassauth.screen.password.tv

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import ru.renritec.rupassauth.common.utils.SCOPE_UI_NAME
import ru.renritec.rupassauth.screen.password.PasswordScreenViewModelTv

/**
 *  Проинициализируем ViewModel cо всеми зависимостями.
 */
val screenPasswordModule = module {
    // params.get() reads parameters by position, so callers must pass login, isOtpSupported and
    // router in exactly this order. The screen logger and notification manager come from the UI
    // scope, which is created on first request and reused after that.
    viewModel { params ->
        PasswordScreenViewModelTv(
            login = params.get(),
            isOtpSupported = params.get(),
            router = params.get(),
            ruPassApi = get(),
            loginHelper = get(),
            screenLogger = KoinJavaComponent.getKoin()
                .getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME)).get(),
            resourcesProvider = get(),
            errorMessageResolver = get(),
            tokenRepository = get(),
            authScreenResultDispatcher = get(),
            authNotificationManager = KoinJavaComponent.getKoin().getOrCreateScope(
                SCOPE_UI_NAME,
                named(SCOPE_UI_NAME)
            ).get()
        )
    }
}

/*
 * Registers a Koin factory that builds a new PasswordCreatorViewModelTv on every request. Four
 * values come from the caller as parameters, and the rest are resolved from the container. The
 * screen logger and the notification manager come from the scope with id SCOPE_UI_NAME.
 * getOrCreateScope opens that scope on first use and reuses it afterwards, so every view model
 * built while it is open shares those two instances.
 */
package ru.renritec.rupassauth.screen.password.creator.tv

import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.common.utils.SCOPE_UI_NAME
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreationMode
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorDestinationRouter
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorScreenLogger
import ru.renritec.rupassauth.token.TokenRepository

val screenPasswordCreatorModule = module {
    // Parameters are matched by position, so callers must pass them in exactly this order, and
    // only availableLogins may be null.
    factory { (
        loginCode: String,
        availableLogins: AvailableLogins?,
        creationMode: PasswordCreationMode,
        router: PasswordCreatorDestinationRouter,
    ) ->
        PasswordCreatorViewModelTv(
            loginCode = loginCode,
            availableLogins = availableLogins,
            creationMode = creationMode,
            router = router,
            api = get<RuPassApi>(),
            loginHelper = get<LoginHelper>(),
            screenLogger = KoinJavaComponent.getKoin().getOrCreateScope(
                SCOPE_UI_NAME,
                named(SCOPE_UI_NAME)
            )
                .get<PasswordCreatorScreenLogger>(),
            tokenRepository = get<TokenRepository>(),
            resourcesProvider = get<ResourcesProvider>(),
            errorMessageResolver = get<ErrorMessageResolver>(),
            resultDispatcher = get<AuthScreenResultDispatcher>(),
            authNotificationManager = KoinJavaComponent.getKoin().getOrCreateScope(
                SCOPE_UI_NAME,
                named(SCOPE_UI_NAME)
            )
                .get<AuthNotificationManager>()
        )
    }
}

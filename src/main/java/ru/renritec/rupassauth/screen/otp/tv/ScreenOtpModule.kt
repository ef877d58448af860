package ru.renritec.rupassauth.screen.otp.tv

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
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationMode
import ru.renritec.rupassauth.screen.otp.api.OtpDestinationRouter
import ru.renritec.rupassauth.screen.otp.api.OtpScreenLogger
import ru.renritec.rupassauth.token.TokenRepository

/**
 * Koin-фабрика для [OtpViewModel].
 *
 * Параметры извлекаются по строгому порядку (`elementAt`) — любое изменение
 * списка аргументов должно повторяться здесь.
 */
val screenOtpModule = module {
    // A factory builds a new OtpViewModel on each request. Callers must pass exactly seven
    // parameters in index order 0 to 6 with these types; a missing or wrongly typed one fails
    // here.
    factory { parametersHolder ->
        val destination = parametersHolder.elementAt<String>(0)
        val availableLogins = parametersHolder.elementAt<AvailableLogins>(1)
        val destinationRouter = parametersHolder.elementAt<OtpDestinationRouter>(2)
        val mode = parametersHolder.elementAt<OtpDestinationMode>(3)
        val codeLength = parametersHolder.elementAt<Int>(4)
        val prePhone = parametersHolder.elementAt<String>(5)
        // The last positional argument; a new parameter needs the next index here and in every
        // caller.
        val isPasswordRestore =
            parametersHolder.elementAt<Boolean>(6)
        // The logger and notification manager come from the UI scope, created on first use and
        // reused afterwards, not from the root scope.
        OtpViewModel(
            destination = destination,
            availableLogins = availableLogins,
            destinationRouter = destinationRouter,
            mode = mode,
            codeLength = codeLength,
            prePhone = prePhone,
            authApi = get<RuPassApi>(),
            loginHelper = get<LoginHelper>(),
            logger = KoinJavaComponent.getKoin().getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME)).get<OtpScreenLogger>(),
            resourcesProvider = get<ResourcesProvider>(),
            errorMessageResolver = get<ErrorMessageResolver>(),
            tokenRepository = get<TokenRepository>(),
            dispatcher = get<AuthScreenResultDispatcher>(),
            authNotificationManager = KoinJavaComponent.getKoin().getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME)).get<AuthNotificationManager>(),
            isPasswordRestore = isPasswordRestore
        )
    }
}

/*
 * Builds each OtpViewModel on request from seven values the caller passes in by position, plus
 * services looked up in Koin. Most services come from the module graph through get(). The screen
 * logger and the notification manager come from a scope named SCOPE_UI_NAME.
 */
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
    // A factory makes a new OtpViewModel on every resolution and never reuses a previous one.
    factory { parametersHolder ->
        val login = parametersHolder.get<String?>(0)
        val availableLogins = parametersHolder.get<AvailableLogins?>(1)
        // The router and mode at positions 2 and 3 are read as non-null types.
        val router = parametersHolder.get<OtpDestinationRouter>(2)
        val otpMode = parametersHolder.get<OtpDestinationMode>(3)
        val timeLeft = parametersHolder.get<Int?>(4)
        val blockingMessage = parametersHolder.get<String?>(5)
        // Position 6 is the last one read, so the caller has to supply all seven values in this
        // order.
        val isPromoAgreed =
            parametersHolder.get<Boolean>(6)
        // Named arguments make the constructor's argument order independent of parameter
        // positions. getOrCreateScope reuses the scope with id SCOPE_UI_NAME if it exists and
        // creates it otherwise, so the logger and notification manager come from that UI scope and
        // not from the root.
        OtpViewModel(
            login = login,
            availableLogins = availableLogins,
            router = router,
            otpMode = otpMode,
            timeLeft = timeLeft,
            blockingMessage = blockingMessage,
            ruPassApi = get<RuPassApi>(),
            loginHelper = get<LoginHelper>(),
            screenLogger = KoinJavaComponent.getKoin().getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME)).get<OtpScreenLogger>(),
            resourcesProvider = get<ResourcesProvider>(),
            errorMessageResolver = get<ErrorMessageResolver>(),
            tokenRepository = get<TokenRepository>(),
            authScreenResultDispatcher = get<AuthScreenResultDispatcher>(),
            authNotificationManager = KoinJavaComponent.getKoin().getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME)).get<AuthNotificationManager>(),
            isPromoAgreed = isPromoAgreed
        )
    }
}

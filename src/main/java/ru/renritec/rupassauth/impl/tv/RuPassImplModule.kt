/*
 * Builds the Koin module list for the TV variant of RuPassAuth by joining seven TV screen modules,
 * the common module built from the application context, the core module and one local module. The
 * core module gets the caller's settings, device_id interceptor, visitor id provider, host
 * provider and default parameters, plus a fixed null and true. The local module binds RuPassAuth
 * as a singleton. It also declares a UI-named scope holding the notification manager and one
 * screen logger wrapper. Every screen logger type in that scope resolves to that one wrapper, and
 * createdAtStart = false means nothing here is built eagerly.
 */
package ru.renritec.rupassauth.impl.tv

import android.content.Context
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rupassauth.api.RuPassAuthSettings
import ru.renritec.rupassauth.api.RuPassVisitorIdProvider
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.ruPassCommonModule
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.common.utils.SCOPE_UI_NAME
import ru.renritec.rupassauth.impl.core.ruPassImplCoreModule
import ru.renritec.rupassauth.impl.tv.logger.RuPassScreenLogger
import ru.renritec.rupassauth.impl.tv.logger.RuPassScreenLoggerInternal
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.interceptors.RuPassDeviceIdInterceptor
import ru.renritec.rupassauth.screen.auth.tv.AuthScreenLogger
import ru.renritec.rupassauth.screen.auth.tv.screenAuthModule
import ru.renritec.rupassauth.screen.otp.api.OtpScreenLogger
import ru.renritec.rupassauth.screen.otp.tv.screenOtpModule
import ru.renritec.rupassauth.screen.password.api.PasswordScreenLogger
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorScreenLogger
import ru.renritec.rupassauth.screen.password.creator.tv.screenPasswordCreatorModule
import ru.renritec.rupassauth.screen.password.tv.screenPasswordModule
import ru.renritec.rupassauth.screen.qr.api.QrScreenLogger
import ru.renritec.rupassauth.screen.qr.tv.screenQrModule
import ru.renritec.rupassauth.screen.signup.api.SignUpScreenLogger
import ru.renritec.rupassauth.screen.signup.tv.screenSignUpModule
import ru.renritec.rupassauth.screen.terms.api.TermsScreenLogger
import ru.renritec.rupassauth.screen.terms.tv.screenTermsModule
import ru.renritec.rupassauth.token.TokenRepository

/**
 * Создает список модулей Koin с определениями зависимостей для [RuPassAuth].
 *
 * @param settingsProvider провайдер настроек
 * @param ruPassAuthSettings настройки SDK
 * @param deviceIdInterceptor интерцептор device_id
 * @param visitorIdProvider для получения visitor_id
 * @param ruPassScreenLogger логгеры экранов
 */
fun RuPassImplModule(
    applicationContext: Context,
    settingsProvider: SettingsProvider,
    ruPassAuthSettings: RuPassAuthSettings?,
    ruPassScreenLogger: RuPassScreenLogger?,
    deviceIdInterceptor: RuPassDeviceIdInterceptor,
    visitorIdProvider: RuPassVisitorIdProvider,
    authNotificationManager: AuthNotificationManager,
    hostProvider: RenritecHostProvider,
    defaultParameters: Map<String, String>
): List<Module> = screenAuthModule +
        screenOtpModule +
        screenPasswordModule +
        screenPasswordCreatorModule +
        screenSignUpModule +
        screenTermsModule +
        screenQrModule +
        ruPassCommonModule(applicationContext) +
        ruPassImplCoreModule(
            settingsProvider,
            ruPassAuthSettings,
            deviceIdInterceptor,
            visitorIdProvider,
            hostProvider,
            null,
            true,
            defaultParameters
        ) +
        module(createdAtStart = false) {
            // One instance per Koin container; the four dependencies must be declared by one of
            // the joined modules, or resolution fails when RuPassAuth is first requested.
            single<RuPassAuth> {
                RuPassAuthImpl(
                    get<TokenRepository>(),
                    get<AuthScreenResultDispatcher>(),
                    get<RuPassApi>(),
                    get<LoginHelper>()
                )
            }

            // These definitions resolve only from a scope opened with the SCOPE_UI_NAME qualifier;
            // each open scope keeps its own scoped instances until it is closed.
            scope(named(SCOPE_UI_NAME)) {
                // Returns the instance passed into RuPassImplModule, so every UI scope gets that
                // same manager object rather than a new one.
                scoped<AuthNotificationManager> { authNotificationManager }

                // One wrapper per scope; the caller's logger is nullable and is handed to the
                // wrapper as is.
                scoped<RuPassScreenLoggerInternal> {
                    RuPassScreenLoggerInternal(ruPassScreenLogger)
                }
                // A factory re-runs on each request, but get returns the scoped wrapper, so within
                // one scope all seven logger types resolve to the same object, which must
                // implement each interface for these typed lambdas to compile.
                factory<QrScreenLogger> {
                    get<RuPassScreenLoggerInternal>()
                }
                factory<AuthScreenLogger> {
                    get<RuPassScreenLoggerInternal>()
                }
                factory<OtpScreenLogger> {
                    get<RuPassScreenLoggerInternal>()
                }
                factory<PasswordScreenLogger> {
                    get<RuPassScreenLoggerInternal>()
                }
                factory<PasswordCreatorScreenLogger> {
                    get<RuPassScreenLoggerInternal>()
                }
                factory<SignUpScreenLogger> {
                    get<RuPassScreenLoggerInternal>()
                }
                // Asking for any of these logger types outside a UI scope fails, since they are
                // declared only inside it.
                factory<TermsScreenLogger> {
                    get<RuPassScreenLoggerInternal>()
                }
            }
        }

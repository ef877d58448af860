/*
 * Builds or reuses one RuPassAuth held in Koin's global container. getRuPassInstance wraps the
 * caller's RuPassAuthNotificationManager as an AuthNotificationManager and passes everything on to
 * createOrGetInstance. That function returns any RuPassAuth Koin can already resolve; otherwise
 * loadRuPassModules registers the modules built from the arguments, and the instance is then
 * resolved. Once an instance exists, later calls return it and their arguments go unused.
 */
package ru.renritec.rupassauth.impl.tv

import android.content.Context
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rupassauth.api.RuPassAuthNotificationManager
import ru.renritec.rupassauth.api.RuPassAuthSettings
import ru.renritec.rupassauth.api.RuPassVisitorIdProvider
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.impl.tv.logger.RuPassScreenLogger
import ru.renritec.rupassauth.network.interceptors.RuPassDeviceIdInterceptor

fun getRuPassInstance(
    applicationContext: Context,
    settingsProvider: SettingsProvider,
    ruPassAuthSettings: RuPassAuthSettings?,
    ruPassScreenLogger: RuPassScreenLogger?,
    deviceIdInterceptor: RuPassDeviceIdInterceptor,
    visitorIdProvider: RuPassVisitorIdProvider,
    authNotificationManager: RuPassAuthNotificationManager,
    hostProvider: RenritecHostProvider,
    defaultParameters: Map<String, String>
): RuPassAuth {
    // Both kinds of notifications are shown as alerts
    val oldAuthNotificationManager = object : AuthNotificationManager {
        override fun showAlertNotification(message: String) {
            authNotificationManager.showAlertNotification(message)
        }

        override fun showInternetConnectionErrorNotification(message: String) {
            authNotificationManager.showAlertNotification(message)
        }
    }

    // Every argument except the wrapped notification manager is passed on unchanged.
    return createOrGetInstance(
        applicationContext = applicationContext,
        settingsProvider = settingsProvider,
        ruPassAuthSettings = ruPassAuthSettings,
        ruPassScreenLogger = ruPassScreenLogger,
        deviceIdInterceptor = deviceIdInterceptor,
        visitorIdProvider = visitorIdProvider,
        authNotificationManager = oldAuthNotificationManager,
        hostProvider = hostProvider,
        defaultParameters = defaultParameters
    )
}

fun createOrGetInstance(
    applicationContext: Context,
    settingsProvider: SettingsProvider,
    ruPassAuthSettings: RuPassAuthSettings?,
    ruPassScreenLogger: RuPassScreenLogger?,
    deviceIdInterceptor: RuPassDeviceIdInterceptor,
    visitorIdProvider: RuPassVisitorIdProvider,
    authNotificationManager: AuthNotificationManager,
    hostProvider: RenritecHostProvider,
    defaultParameters: Map<String, String>
): RuPassAuth {
    // Both lookups are null-safe, so this works before Koin has started (no global app) and also
    // when the app has no RuPassAuth definition yet.
    val existInstance = GlobalContext.getOrNull()?.getOrNull<RuPassAuth>()
    // Any existing instance wins, so settings, logger, hosts and defaultParameters given here take
    // effect only on the first call that registers the modules.
    return existInstance ?: run {
        loadRuPassModules(
            applicationContext = applicationContext,
            settingsProvider = settingsProvider,
            ruPassAuthSettings = ruPassAuthSettings,
            ruPassScreenLogger = ruPassScreenLogger,
            deviceIdInterceptor = deviceIdInterceptor,
            visitorIdProvider = visitorIdProvider,
            authNotificationManager = authNotificationManager,
            hostProvider = hostProvider,
            defaultParameters = defaultParameters
        )
        // The non-null get() is safe to call here because loadRuPassModules has just started Koin
        // if it was not running.
        GlobalContext.get().get<RuPassAuth>()
    }
}

fun loadRuPassModules(
    applicationContext: Context,
    settingsProvider: SettingsProvider,
    ruPassAuthSettings: RuPassAuthSettings?,
    ruPassScreenLogger: RuPassScreenLogger?,
    deviceIdInterceptor: RuPassDeviceIdInterceptor,
    visitorIdProvider: RuPassVisitorIdProvider,
    authNotificationManager: AuthNotificationManager,
    hostProvider: RenritecHostProvider,
    defaultParameters: Map<String, String>
) {
    // The module list is built from the arguments before the check below, so it is identical
    // whether Koin is started fresh or extended.
    val koinModules: List<Module> = RuPassImplModule(
        applicationContext = applicationContext,
        settingsProvider = settingsProvider,
        ruPassAuthSettings = ruPassAuthSettings,
        ruPassScreenLogger = ruPassScreenLogger,
        deviceIdInterceptor = deviceIdInterceptor,
        visitorIdProvider = visitorIdProvider,
        authNotificationManager = authNotificationManager,
        hostProvider = hostProvider,
        defaultParameters = defaultParameters
    )
    val koinApp = GlobalContext.getOrNull()
    // Starting Koin a second time throws in Koin, so a running app must be extended rather than
    // started again.
    if (koinApp == null) {
        GlobalContext.startKoin {
            modules(koinModules)
        }
    } else {
        // Adds the RuPass definitions to the already running global app, for example one the host
        // application started with its own modules.
        GlobalContext.get().loadModules(koinModules)
    }
}

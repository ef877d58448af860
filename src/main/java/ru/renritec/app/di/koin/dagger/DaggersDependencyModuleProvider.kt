/*
 * Exposes objects built by Dagger to Koin, so code resolved through Koin gets them from the same
 * providers. The class is constructed with javax.inject Providers, and get() turns them into a
 * Koin module whose definitions call those providers only when Koin resolves them. Most entries
 * are factories, so each Koin lookup calls Provider.get() again and Dagger's own scoping decides
 * whether the same object comes back. Two named singles cache plain values, and two entries are
 * also registered under extra types.
 */
package ru.renritec.app.di.koin.dagger

import javax.inject.Provider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.renritec.analytics.core.platforms.AnalyticsPlatform
import ru.renritec.analytics.old.core.manager.AnalyticsEventsLogger
import ru.renritec.app.RtApp
import ru.renritec.app.ui.Router
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.common.navigation.routers.BackRouter
import ru.renritec.common.applicationconfig.BuildTypeProvider
import ru.renritec.common.debugpanel.core.features.analytics.DebugPanelAnalyticsLogger
import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor
import ru.renritec.rutubecore.manager.push.cdp.CdpPushAnalyticsTracker
import ru.renritec.rutubecore.config.AppConfig

class DaggersDependencyModuleProvider(
    @JvmField val endpointProvider: Provider<Endpoint>,
    @JvmField val appConfigProvider: Provider<AppConfig>,
    @JvmField val authorizationManagerProvider: Provider<AuthorizationManager>,
    @JvmField val deviceIdInterceptor: Provider<DeviceIdInterceptor>,
    @JvmField val installUUIDProvider: Provider<IInstallUUIDProvider>,
    @JvmField val multiplatformResourcesProviderProviderProvider: Provider<ResourcesProvider>,
    @JvmField val networkClientProvider: Provider<NetworkClient>,
    @JvmField val networkExecutorProvider: Provider<RtNetworkExecutor>,
    @JvmField val renritecHostProviderProvider: Provider<RenritecHostProvider>,
    @JvmField val settingsProviderProvider: Provider<SettingsProvider>,
    @JvmField val resourceProviderProvider: Provider<ru.renritec.core.ResourcesProvider>,
    @JvmField val routerProvider: Provider<Router>,
    @JvmField val popupNotificationManagerProvider: Provider<PopupNotificationManager>,
    @JvmField val remoteConfigProvider: Provider<RemoteConfig>,
    @JvmField val videoProgressManagerProvider: Provider<VideoProgressManager>,
    @JvmField val pangolinPathProviderProvider: Provider<PangolinPathProvider>,
    @JvmField val buildTypeProviderProvider: Provider<BuildTypeProvider>,
    @JvmField val appPrefsProvider: Provider<AppPrefs>,
    @JvmField val debugPanelAnalyticsLoggerProvider: Provider<DebugPanelAnalyticsLogger>,
) {
    /**
     * Each call builds a new Module, and its definitions capture this instance's providers.
     */
    fun get(): Module =
        module {
            // Koin runs a single's lambda on the first lookup and caches the result, so the host
            // read here stays fixed even if the AppConfig from the provider later reports another
            // host.
            single(named("HOST")) {
                appConfigProvider.get().host
            }

            // Needs the Android context given to Koin at startup, and the cast throws
            // ClassCastException if the Application is not an RtApp.
            single(named("PLATFORM")) {
                (androidApplication() as RtApp).getFlavourConfig().platformType
            }

            // A factory's bound type is inferred from its lambda's return type, so each of these
            // factories is registered under its Provider's type parameter.
            factory { endpointProvider.get() }
            factory { appConfigProvider.get() }
            factory { authorizationManagerProvider.get() }
            factory { deviceIdInterceptor.get() }
            factory { installUUIDProvider.get() }
            factory { multiplatformResourcesProviderProviderProvider.get() }
            factory { networkClientProvider.get() }
            factory { networkExecutorProvider.get() }
            factory { renritecHostProviderProvider.get() }
            factory { settingsProviderProvider.get() }
            // Registering the router under BackRouter as well means code asking for a BackRouter
            // receives the Router from the Dagger provider.
            factory { routerProvider.get() } binds arrayOf(BackRouter::class)
            factory { popupNotificationManagerProvider.get() }
            factory { remoteConfigProvider.get() }
            // This ResourcesProvider is the ru.renritec.core class, a different type from the
            // multiplatform one above, so the two factories don't collide.
            factory { resourceProviderProvider.get() }
            factory { videoProgressManagerProvider.get() }
            factory { pangolinPathProviderProvider.get() }
            factory { buildTypeProviderProvider.get() }
            factory { appPrefsProvider.get() }
            // RootPresenter's push-click tracker, which posts through the executor.
            single { CdpPushAnalyticsTracker().apply { networkExecutor = networkExecutorProvider.get() } }
            // Lookups for AnalyticsEventsLogger or AnalyticsPlatform resolve to the debug panel
            // logger, making it usable wherever either analytics type is injected.
            factory { debugPanelAnalyticsLoggerProvider.get() } binds
                    arrayOf(
                        DebugPanelAnalyticsLogger::class,
                        AnalyticsEventsLogger::class,
                        AnalyticsPlatform::class,
                    )
        }

}

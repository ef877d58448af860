/*
 * Dagger module that supplies app-wide objects, most of them as singletons, from a single RtApp
 * passed to its constructor. The flavour config is read from the app once, and the user agent
 * built from it feeds both the RuPass settings and the string named "userAgent". Providing the
 * ru.renritec AuthorizationManager also registers it as the network executor's auth delegate. Two
 * AuthorizationManager types and two ResourcesProvider types are bound side by side. StubAnalytic
 * and ScrollEventHandler are unscoped, so each injection gets a new instance.
 */
package ru.renritec.rutubecore.application

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.AuthorizedUserStorage
import ru.renritec.common.applicationconfig.BuildTypeProvider
import ru.renritec.common.debugpanel.core.features.analytics.DebugPanelAnalyticsLogger
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.multiplatform.shared.managers.favourites.factory.FavouritesManager
import ru.renritec.multiplatform.shared.viewsmanager.ViewsManager
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rupassauth.api.RuPassAuthSettings
import ru.renritec.rutubeapi.manager.prefs.AppMetricIdProvider
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider
import ru.renritec.rutubeapi.manager.prefs.SharedPrefs
import ru.renritec.rutubeapi.network.common.SCHEME
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.endpoint.RenritecEndpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor
import ru.renritec.rutubeapi.network.utils.Functions
import ru.renritec.rutubecore.analytics.stub.StubAnalytic
import ru.renritec.rutubecore.analytics.stub.StubAnalyticImpl
import ru.renritec.rutubecore.config.AppConfig
import ru.renritec.rutubecore.data.ProductsRepositoryImpl
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLoggerImpl
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager
import ru.renritec.rutubecore.manager.deeplink.DeferredDeeplinkManager
import ru.renritec.rutubecore.manager.foreground.ForegroundBackgroundTracker
import ru.renritec.rutubecore.manager.launch.LaunchTracker
import ru.renritec.rutubecore.manager.products.ProductsManager
import ru.renritec.rutubecore.manager.push.PushDisabledManager
import ru.renritec.rutubecore.manager.push.PushDisabledManagerImpl
import ru.renritec.rutubecore.network.provider.RecommendationUrlProvider
import ru.renritec.rutubecore.network.provider.RecommendationUrlProviderImpl
import ru.renritec.rutubecore.ui.listeners.recycler.ScrollEventHandler

/**
 * The module is built by hand with the RtApp, so the providers below can read the flavour config
 * from it and expose it both as RtApp and as Context.
 */
@Module
class RtModule(private val application: RtApp) {

    /**
     * Read once when the module is constructed; provideFlavourConfig returns this same object, so
     * the graph and USER_AGENT see one config.
     */
    private val flavourConfig: FlavourConfig = application.getFlavourConfig()

    /**
     * Must stay below flavourConfig: Kotlin runs property initializers in declaration order, and
     * reading flavourConfig before it is set would fail. For example, prefix "App/" and device
     * "Pixel" give "App/(Pixel)".
     */
    private val USER_AGENT = "${flavourConfig.userAgentPrefix}(${Functions.getDeviceName()})"

    @Provides
    @Singleton
    fun provideFlavourConfig(): FlavourConfig = flavourConfig

    @Provides
    @Singleton
    fun provideRenritecEndpoint(appConfig: AppConfig, flavourConfig: FlavourConfig): Endpoint {
        // The host comes from AppConfig, while the "api/" root and HTTPS are fixed; the query
        // parameters come from the injected FlavourConfig, which is the module's own flavourConfig
        // via provideFlavourConfig.
        return RenritecEndpoint(
            host = appConfig.host,
            root = "api/",
            scheme = SCHEME.HTTPS,
            query = flavourConfig.endpontGetParams
        )
    }

    @Provides
    @Singleton
    fun providedApplication() = application

    @Provides
    @Singleton
    fun provideAuthorizedUserStorage(settingsProvider: SettingsProvider): AuthorizedUserStorage {
        return AuthorizedUserStorage(settingsProvider)
    }

    @Provides
    @Singleton
    fun provideRuPassSettings(): RuPassAuthSettings {
        // The getter returns the module's USER_AGENT, so RuPass requests carry the same value as
        // the "userAgent" binding.
        return object : RuPassAuthSettings {
            override val userAgent: String
                get() = USER_AGENT
        }
    }

    @Provides
    @Singleton
    fun provideAuthorizationManager(
        networkExecutor: RtNetworkExecutor,
        coreRuPassAuthorizationManagerProvider: Provider<CoreRuPassAuthorizationManager>
    ): AuthorizationManager {
        // The Provider postpones building CoreRuPassAuthorizationManager until this binding is
        // first requested. The instance is then set as the executor's authDelegate before it is
        // returned, so the executor gets its delegate only once something resolves
        // AuthorizationManager.
        return coreRuPassAuthorizationManagerProvider.get()
            .also {
                networkExecutor.authDelegate = it
            }
    }

    @Provides
    @Singleton
    @Named("userAgent")
    fun provideCustomUserAgent(): String = USER_AGENT

    /**
     * The nullable AppMetricIdProvider is handed to the interceptor as is, so the interceptor
     * receives null when no AppMetricIdProvider is supplied.
     */
    @Provides
    @Singleton
    fun provideDeviceIdInterceptor(
        idProvider: IInstallUUIDProvider,
        appMetricIdProvider: AppMetricIdProvider?
    ) = DeviceIdInterceptor(idProvider, appMetricIdProvider)

    /**
     * Passing a Provider instead of the manager means the AuthorizationManager is resolved only
     * when the interceptor calls get(), not when the interceptor itself is built.
     */
    @Provides
    @Singleton
    @Named("visitorIdInterceptor")
    fun provideVisitorIdInterceptor(
        authorizationManagerProvider: Provider<AuthorizationManager>
    ) = VisitorIdInterceptor(authorizationManagerProvider)

    @Provides
    @Singleton
    fun providedPushDisabledManager(pushAnalyticsLogger: PushAnalyticsLogger): PushDisabledManager =
        PushDisabledManagerImpl(pushAnalyticsLogger)

    @Provides
    @Singleton
    fun providedViewsManager(): ViewsManager = ViewsManager()

    /**
     * This takes the multiplatform AuthorizationManager, a different type from the
     * ru.renritec.authorization one provided above.
     */
    @Provides
    @Singleton
    fun providedFavouriteManager(
        hostProvider: RenritecHostProvider,
        networkClient: NetworkClient,
        authorizationManager: ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager,
        applicationScope: CoroutineScope
    ): FavouritesManager {
        // The arguments are positional, with the application scope first; their order has to match
        // the FavouritesManager factory's parameter order.
        return FavouritesManager(
            applicationScope,
            hostProvider,
            networkClient,
            authorizationManager,
        )
    }

    @Provides
    @Singleton
    fun provideLaunchTracker() = LaunchTracker()

    @Provides
    @Singleton
    fun provideForegroundBackgroundTracker(context: Context): ForegroundBackgroundTracker {
        return ForegroundBackgroundTracker(context)
    }

    @Provides
    @Singleton
    fun provideProductManager(
        networkClient: NetworkClient,
        renritecHostProvider: RenritecHostProvider,
        applicationScope: CoroutineScope,
    ): ProductsManager {
        // The repository is built here rather than bound in the graph, so only this
        // ProductsManager uses it.
        val productsRepository = ProductsRepositoryImpl(
            networkClient = networkClient,
            renritecHostProvider = renritecHostProvider,
        )
        return ProductsManager(
            productsRepository = productsRepository,
            applicationScope = applicationScope
        )
    }

    @Provides
    @Singleton
    fun providePushAnalyticsLogger(
        context: Context,
        authorizationManager: AuthorizationManager
    ): PushAnalyticsLogger {
        // The install UUID is read from the SharedPrefs instance for the given context at the
        // moment the logger is provided.
        return PushAnalyticsLoggerImpl(
            SharedPrefs.getInstance(context).installUUID,
            authorizationManager
        )
    }

    @Provides
    @Singleton
    fun providePopupNotificationManager(resourcesProvider: ResourcesProvider): PopupNotificationManager {
        return PopupNotificationManager.create(resourcesProvider)
    }

    /**
     * This binds ru.renritec.core.ResourcesProvider. The multiplatform ResourcesProvider used by the
     * popup manager is a different type.
     */
    @Provides
    @Singleton
    fun provideResourcesProvider(context: Context): ru.renritec.core.ResourcesProvider {
        return ru.renritec.core.ResourcesProvider.create(context)
    }

    @Provides
    @Singleton
    fun provideDeferredDeeplinkManager(appConfig: AppConfig): DeferredDeeplinkManager {
        return DeferredDeeplinkManager(appConfig)
    }

    /**
     * This uses the module's application field directly. That is the same RtApp that
     * providedAppContext exposes as Context, so it resolves the same SharedPrefs as
     * providePushAnalyticsLogger.
     */
    @Provides
    @Singleton
    fun provideAInstallUUIDProvider():  IInstallUUIDProvider = SharedPrefs.getInstance(application)

    @Provides
    fun provideStubAnalytic(): StubAnalytic = StubAnalyticImpl()

    /**
     * Also unscoped, so each consumer gets its own ScrollEventHandler and none of them share
     * scroll state.
     */
    @Provides
    fun provideRecScrollEventReducer(): ScrollEventHandler {
        return ScrollEventHandler()
    }

    @Provides
    @Singleton
    fun provideRecommendationUrlProvider(
        endpoint: Endpoint,
        featureProvider: CoreFeatureProvider,
    ): RecommendationUrlProvider =
        RecommendationUrlProviderImpl(
            endpoint = endpoint,
            featureProvider = featureProvider,
        )

    @Singleton
    @Provides
    fun provideDebugPanelAnalyticsLogger(
        settingsProvider: SettingsProvider,
        buildTypeProvider: BuildTypeProvider,
    ): DebugPanelAnalyticsLogger {
        return DebugPanelAnalyticsLogger(
            settingsProvider = settingsProvider,
            buildTypeProvider = buildTypeProvider,
        )
    }

    @Provides
    @Singleton
    fun provideAppPrefs(
        settingsProvider: SettingsProvider,
    ): AppPrefs {
        // Preferences are kept under the fixed tag "ru.renritec.app" in the shared
        // SettingsProvider.
        return AppPrefs(
            tag = "ru.renritec.app",
            settingsProvider = settingsProvider,
        )
    }

    /**
     * The RtApp parameter comes from providedApplication, so Context and RtApp resolve to the same
     * application object.
     */
    @Provides
    @Singleton
    fun providedAppContext(application: RtApp): Context {
        return application
    }
}

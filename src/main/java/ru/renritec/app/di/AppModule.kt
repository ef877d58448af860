package ru.renritec.app.di

import android.content.Context
import android.view.Gravity
import kotlinx.coroutines.CoroutineScope
import org.koin.java.KoinJavaComponent
import okhttp3.Interceptor
import ru.renritec.app.config.ReleaseAppConfig
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.auth.RuPassAuthAnalyticsTracker
import ru.renritec.app.manager.auth.RuPassAuthorizationManager
import ru.renritec.app.model.datasource.StaticDataSource
import ru.renritec.app.model.datasource.StaticDataSourceImpl
import ru.renritec.app.network.style.CellStyleProviderImpl
import ru.renritec.app.ui.Router
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.AuthorizedUserStorage
import ru.renritec.chucker.Chucker
import ru.renritec.common.applicationconfig.BuildTypeProvider
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.coroutines.DispatchersProvider
import ru.renritec.multiplatform.core.networkclient.plugins.auth.AuthProvider
import ru.renritec.multiplatform.core.networkclient.plugins.auth.NetworkClientAuthPlugin
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.ConnectionRetriverPlugin
import ru.renritec.multiplatform.core.networkclient.plugins.extensions.ExtensionsPlugin
import ru.renritec.multiplatform.core.networkclient.plugins.pangolinsource.PangolinSourcePlugin
import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.multiplatform.shared.featuretoggle.tv.FeatureProvider
import ru.renritec.multiplatform.shared.featuretoggle.tv.TvRemoteConfig
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManagerTracker
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.factory.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscribable
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.NetworkClientCachePlugin
import ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.NetworkClientCacheControlEmulatorPlugin
import ru.renritec.mutliplatform.core.networkclient.plugins.defaultparams.NetworkClientDefaultParamsPlugin
import ru.renritec.mutliplatform.core.networkclient.runtime.NetworkClient
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rupassauth.api.RuPassAuthNotificationManager
import ru.renritec.rupassauth.api.RuPassAuthSettings
import ru.renritec.rupassauth.api.RuPassVisitorIdProvider
import ru.renritec.rupassauth.impl.tv.getRuPassInstance
import ru.renritec.rupassauth.network.interceptors.RuPassDeviceIdInterceptor
import ru.renritec.rutubeapi.manager.prefs.AppMetricIdProvider
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider
import ru.renritec.rutubeapi.manager.prefs.SharedPrefs
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor
import ru.renritec.rutubeapi.network.log.manager.RtLogManager
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.config.AppConfig
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.manager.analytics.auth.AuthAnalyticsTracker
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager
import ru.renritec.rutubecore.network.style.CellStylesProvider
import ru.renritec.rutubecore.ui.activity.player.PlayerRootPresenterHelper
import ru.renritec.tv.feature.legacyplayer.player.log.LogEventDispatcher

/**
 * Provider functions for dependency injection. Dependencies that are not parameters are pulled
 * from the global Koin context inside each function, so they must be registered before the
 * function is called.
 */
class AppModule {
    fun provideNetworkExecutor(
        context: Context,
        endpoint: Endpoint,
        userAgent: String,
        deviceIdInterceptor: DeviceIdInterceptor,
        visitorIdProvider: VisitorIdInterceptor,
    ): RtNetworkExecutor {
        // Lazy delegate, but it is read on the next line, so Chucker is resolved from the global
        // Koin context during this call and must be registered before it.
        val chucker: Chucker by KoinJavaComponent.inject(Chucker::class.java)
        return RtNetworkExecutor(context, endpoint, false, null, userAgent, deviceIdInterceptor, visitorIdProvider, chucker)
    }

    fun provideRouter(authorizationManager: AuthorizationManager): Router {
        // Both delegates are read immediately below, so these dependencies are resolved from the
        // global Koin context when the router is built.
        val analyticsProvider: AnalyticsProvider by KoinJavaComponent.inject(AnalyticsProvider::class.java)
        val renritecHostProvider: RenritecHostProvider by KoinJavaComponent.inject(RenritecHostProvider::class.java)
        return Router(authorizationManager, analyticsProvider, renritecHostProvider)
    }

    fun providedLogManager(
        userAgent: String,
        context: Context,
        appConfig: AppConfig,
        authorizationManager: AuthorizationManager,
        deviceIdInterceptor: DeviceIdInterceptor,
        visitorIdInterceptor: VisitorIdInterceptor,
    ): RtLogManager {
        val chucker: Chucker by KoinJavaComponent.inject(Chucker::class.java)
        // The log host is derived from the app host. For example, a host of "example.org" gives
        // "log.example.org" with path "player_events/".
        val endpoint = Endpoint("log.${appConfig.host}", "player_events/")
        val executor= RtNetworkExecutor(context, endpoint, false, null, userAgent, deviceIdInterceptor, visitorIdInterceptor, chucker)
        val rtLogManager = RtLogManager(
            executor,
            SharedPrefs.getInstance(context).installUUID,
            SharedPrefs.getInstance(context).sessionUUID,
            authorizationManager.authorizedUser?.userId,
            appConfig.appType
        )
        // The log manager receives the user id only once at construction, so this listener keeps
        // it current after sign-in and sign-out. It reads authorizationManager.authorizedUser
        // again rather than the lambda arguments; a signed-out state sets the id to null.
        authorizationManager.addListener { authorizedUser, authorizedUserBefore ->
           rtLogManager.userId = authorizationManager.authorizedUser?.userId
        }
        return rtLogManager
    }

    fun provideConfig(flavourConfig: FlavourConfig, settingsProvider: SettingsProvider, hostProvider: RenritecHostProvider): AppConfig{
        return ReleaseAppConfig(flavourConfig, settingsProvider, hostProvider)
    }

    fun providePangolinPathProvider(renritecHostProvider: RenritecHostProvider): PangolinPathProvider {
        return PangolinPathProvider(target = PangolinPathProvider.PangolinTarget.Tv, hostProvider = renritecHostProvider)
    }

    fun providedNetworkClient(
        userAgent: String,
        ruPassAuth: RuPassAuth,
        flavourConfig: FlavourConfig,
        installUUIDProvider: IInstallUUIDProvider,
        pangolinPathProvider: PangolinPathProvider,
    ): NetworkClient {
        return NetworkClient {
            install(ExtensionsPlugin())
            install(NetworkClientCachePlugin())
            install(NetworkClientCacheControlEmulatorPlugin())
            install(PangolinSourcePlugin(pangolinPathProvider))
            install(ConnectionRetriverPlugin())
            install(NetworkClientAuthPlugin()) {
                // The auth plugin holds no token state here. Fetching and refreshing the token
                // only forward to ruPassAuth.
                installParentAuthProvider(
                    object : AuthProvider {
                        override suspend fun getToken(): String? = ruPassAuth.getToken()

                        override suspend fun refreshToken(): Boolean = ruPassAuth.refreshToken()
                    }
                )
            }
            install(NetworkClientDefaultParamsPlugin()) {
                this.userAgent = userAgent
                // Every entry of endpontGetParams is added as a query parameter on this client's
                // requests.
                flavourConfig.endpontGetParams.forEach {
                    queryParam(it.key, it.value)
                }
                // provideInstallUUID() runs once when this configuration block runs, not per
                // request, so the header carries the value read at that moment.
                header("x-device-Id", installUUIDProvider.provideInstallUUID())
            }
        }
    }

    fun provideStaticDataSource(resourcesProvider: ResourcesProvider): StaticDataSource {
        return StaticDataSourceImpl(resourcesProvider)
    }

    fun provideRuPassAuthAnalyticsTracker(): RuPassAuthAnalyticsTracker {
        return RuPassAuthAnalyticsTracker()
    }

    fun provideRuPassAuth(
        context: Context,
        screenTracker: RuPassAuthAnalyticsTracker,
        settingsProvider: SettingsProvider,
        ruPassAuthSettings: RuPassAuthSettings,
        deviceIdInterceptor: DeviceIdInterceptor,
        visitorIdInterceptor: VisitorIdInterceptor,
        popupNotificationManager: PopupNotificationManager,
        hostProvider: RenritecHostProvider,
        flavourConfig: FlavourConfig,
    ): RuPassAuth {
        val notificationManager = object : RuPassAuthNotificationManager {
            override fun showAlertNotification(message: String) {
                // Combined gravity flags. END follows layout direction, so the popup sits at the
                // bottom-right in left-to-right layouts and at the bottom-left in right-to-left
                // ones.
                popupNotificationManager.showNotification(message, Gravity.BOTTOM or Gravity.END)
            }
        }
        // The device id interceptor gets a lambda, so RuPass reads the install UUID each time it
        // asks rather than once. The same endpontGetParams map added as query params to the
        // network client is handed to RuPass as build info.
        return getRuPassInstance(
            applicationContext = context,
            settingsProvider = settingsProvider,
            ruPassAuthSettings = ruPassAuthSettings,
            ruPassScreenLogger = screenTracker,
            deviceIdInterceptor = RuPassDeviceIdInterceptor.getInstance({ deviceIdInterceptor.provideInstallUUID() }, null),
            visitorIdProvider = object : RuPassVisitorIdProvider {
                // Both are getters, so every access returns the interceptor's current user id and
                // the same interceptor instance.
                override val userID: String get() = visitorIdInterceptor.getUserIdString().orEmpty()
                override val interceptor: Interceptor get() = visitorIdInterceptor
            },
            authNotificationManager = notificationManager,
            hostProvider = hostProvider,
            defaultParameters = flavourConfig.endpontGetParams
        )
    }

    fun provideTvRuPassAuthorizationManager(
        networkClient: NetworkClient,
        networkExecutor: RtNetworkExecutor,
        ruPassAuth: RuPassAuth,
        authorizedUserStorage: AuthorizedUserStorage,
        dispatchersProvider: DispatchersProvider,
        ruPassAuthAnalyticsTracker: RuPassAuthAnalyticsTracker,
    ): RuPassAuthorizationManager {
        return RuPassAuthorizationManager(ruPassAuth, networkClient, networkExecutor, authorizedUserStorage, dispatchersProvider, ruPassAuthAnalyticsTracker)
    }

    fun provideRemoteConfig(
        applicationScope: CoroutineScope,
        settingsProvider: SettingsProvider,
    ): RemoteConfig {
        return TvRemoteConfig(applicationScope, settingsProvider)
    }

    fun provideFeatureProvider(remoteConfig: RemoteConfig): FeatureProvider {
        return FeatureProvider(remoteConfig)
    }

    fun provideCellStylesProvider(): CellStylesProvider {
        // CellStyleProviderImpl is an object, so every caller shares one instance.
        return CellStyleProviderImpl
    }

    fun provideBuildTypeProvider(): BuildTypeProvider {
        // The build type is fixed to "release", matching the ReleaseAppConfig returned by
        // provideConfig.
        return BuildTypeProvider("release")
    }

    fun provideSubscriptionsManager(
        networkClient: NetworkClient,
        renritecHostProvider: RenritecHostProvider,
        authorizationManager: ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager,
    ): SubscriptionsManager {
        return SubscriptionsManager(
            renritecHostProvider = renritecHostProvider,
            networkClient = networkClient,
            authManager = authorizationManager,
            tracker = object : SubscriptionsManagerTracker {
                // Resolved eagerly through .value when the tracker object is created, so
                // IMainAppAnalyticsLogger must already be registered in Koin when
                // SubscriptionsManager is first provided.
                val mainAppAnalyticsLogger: IMainAppAnalyticsLogger =
                    KoinJavaComponent.inject<IMainAppAnalyticsLogger>(IMainAppAnalyticsLogger::class.java).value

                override fun onAllNotificationsSubscriptionChanged(
                    item: ISubscribable,
                    type: SubscriptionType,
                ) {
                    mainAppAnalyticsLogger.onSubscriptionChangedNotification(
                        source = item.analyticsSourceName(),
                        channelId = item.authorId?.toString().orEmpty(),
                        videoId = item.videoId,
                        aeValue = type.aeValue,
                    )
                }
            }
        )
    }

    fun providePlayerRootPresenterHelper(
        applicationScope: CoroutineScope,
    ): PlayerRootPresenterHelper {
        return PlayerRootPresenterHelper(applicationScope)
    }

    fun provideLogEventDispatcher(
        context: Context,
        logmanager: RtLogManager,
    ): LogEventDispatcher {
        return LogEventDispatcher(
            logManager = logmanager,
            appVersion = "30.2.2.TV",
            deviceId = SharedPrefs.getInstance(context).installUUID,
            debugLogEnabled = false,
        )
    }

    /**
     * No AppMetricIdProvider is supplied, so dependents receive null and must handle its absence.
     */
    fun provideAppMetricIdProvider(): AppMetricIdProvider? {
        return null
    }

    /**
     * Returns the same tracker instance under its wider interface, so both bindings share one
     * object and its state.
     */
    fun provideAuthAnalyticsTracker(ruPassAuthAnalyticsTracker: RuPassAuthAnalyticsTracker): AuthAnalyticsTracker {
        return ruPassAuthAnalyticsTracker
    }

    /**
     * Exposes the TV FeatureProvider as CoreFeatureProvider. Both types resolve to one instance.
     */
    fun provideCoreFeatureProvider(featureProvider: FeatureProvider): CoreFeatureProvider {
        return featureProvider
    }

    /**
     * Exposes the TV authorization manager under the core interface, so core code and TV code
     * observe the same session state.
     */
    fun provideRuPassAuthorizationManager(ruPassAuthorizationManager: RuPassAuthorizationManager): CoreRuPassAuthorizationManager {
        return ruPassAuthorizationManager
    }
}

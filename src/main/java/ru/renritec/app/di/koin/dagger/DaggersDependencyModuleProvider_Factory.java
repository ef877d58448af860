/*
 * Builds DaggersDependencyModuleProvider objects for the Dagger graph. It holds nineteen
 * providers, one per dependency, and passes the providers themselves to the module's constructor,
 * not values fetched from them. The graph gets the factory through create, which only forwards to
 * the constructor. Each later call to get goes through newInstance and builds a new module object.
 * No provider's get is called anywhere in this class, so no dependency is resolved while the
 * module object is being made.
 */
package ru.renritec.app.di.koin.dagger;

import dagger.internal.Provider;

import ru.renritec.app.ui.Router;
import ru.renritec.authorization.AuthorizationManager;
import ru.renritec.common.applicationconfig.BuildTypeProvider;
import ru.renritec.common.debugpanel.core.features.analytics.DebugPanelAnalyticsLogger;
import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider;
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager;
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig;
import ru.renritec.multiplatform.core.resources.ResourcesProvider;
import ru.renritec.multiplatform.shared.appprefs.AppPrefs;
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager;
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient;
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor;
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor;
import ru.renritec.rutubecore.config.AppConfig;

/**
 * Implements Provider without a type argument, while get narrows its return type to
 * DaggersDependencyModuleProvider. Code typed against this class therefore gets a typed result,
 * and code holding it as a raw Provider gets an Object.
 */
public final class DaggersDependencyModuleProvider_Factory implements Provider {
   /**
    * Each of the nineteen public final fields is set once by the constructor and never reassigned.
    * Their names and positions match the parameters of the constructor, create and newInstance,
    * and those matching positions are what keep the wiring correct.
    */
   public final Provider<Endpoint> endpointProvider;
   public final Provider<AppConfig> appConfigProvider;
   public final Provider<AuthorizationManager> authorizationManagerProvider;
   public final Provider<DeviceIdInterceptor> deviceIdInterceptorProvider;
   public final Provider<IInstallUUIDProvider> installUUIDProvider;
   /**
    * Two different ResourcesProvider types are taken: this one from the multiplatform resources
    * package, and resourceProvider below from ru.renritec.core. A swap fails to compile because the
    * types differ, but only the names tell the two apart.
    */
   public final Provider<ResourcesProvider> multiplatformResourcesProviderProvider;
   public final Provider<NetworkClient> networkClientProvider;
   public final Provider<RtNetworkExecutor> networkExecutorProvider;
   public final Provider<RenritecHostProvider> renritecHostProvider;
   public final Provider<SettingsProvider> settingsProvider;
   public final Provider<ru.renritec.core.ResourcesProvider> resourceProvider;
   public final Provider<Router> routerProvider;
   public final Provider<PopupNotificationManager> popupNotificationManagerProvider;
   public final Provider<RemoteConfig> remoteConfigProvider;
   public final Provider<VideoProgressManager> videoProgressManagerProvider;
   public final Provider<PangolinPathProvider> pangolinPathProvider;
   public final Provider<BuildTypeProvider> buildTypeProvider;
   public final Provider<AppPrefs> appPrefsProvider;
   public final Provider<DebugPanelAnalyticsLogger> debugPanelAnalyticsLoggerProvider;

   /**
    * Stores every argument exactly as given, with no null check and no call to any provider.
    */
   public DaggersDependencyModuleProvider_Factory(
      Provider<Endpoint> endpointProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<DeviceIdInterceptor> deviceIdInterceptorProvider,
      Provider<IInstallUUIDProvider> installUUIDProvider,
      Provider<ResourcesProvider> multiplatformResourcesProviderProvider,
      Provider<NetworkClient> networkClientProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<RenritecHostProvider> renritecHostProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<ru.renritec.core.ResourcesProvider> resourceProvider,
      Provider<Router> routerProvider,
      Provider<PopupNotificationManager> popupNotificationManagerProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<VideoProgressManager> videoProgressManagerProvider,
      Provider<PangolinPathProvider> pangolinPathProvider,
      Provider<BuildTypeProvider> buildTypeProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<DebugPanelAnalyticsLogger> debugPanelAnalyticsLoggerProvider
   ) {
      this.endpointProvider = endpointProvider;
      this.appConfigProvider = appConfigProvider;
      this.authorizationManagerProvider = authorizationManagerProvider;
      this.deviceIdInterceptorProvider = deviceIdInterceptorProvider;
      this.installUUIDProvider = installUUIDProvider;
      this.multiplatformResourcesProviderProvider = multiplatformResourcesProviderProvider;
      this.networkClientProvider = networkClientProvider;
      this.networkExecutorProvider = networkExecutorProvider;
      this.renritecHostProvider = renritecHostProvider;
      this.settingsProvider = settingsProvider;
      this.resourceProvider = resourceProvider;
      this.routerProvider = routerProvider;
      this.popupNotificationManagerProvider = popupNotificationManagerProvider;
      this.remoteConfigProvider = remoteConfigProvider;
      this.videoProgressManagerProvider = videoProgressManagerProvider;
      this.pangolinPathProvider = pangolinPathProvider;
      this.buildTypeProvider = buildTypeProvider;
      this.appPrefsProvider = appPrefsProvider;
      this.debugPanelAnalyticsLoggerProvider = debugPanelAnalyticsLoggerProvider;
   }

   /**
    * Nothing is cached here, so two calls to get return two distinct module objects that share the
    * same nineteen provider instances.
    */
   @Override
   public DaggersDependencyModuleProvider get() {
      // The dagger.internal.Provider fields are passed where newInstance expects
      // javax.inject.Provider. This compiles only while the dagger type stays assignable to the
      // javax one.
      return newInstance(
         this.endpointProvider,
         this.appConfigProvider,
         this.authorizationManagerProvider,
         this.deviceIdInterceptorProvider,
         this.installUUIDProvider,
         this.multiplatformResourcesProviderProvider,
         this.networkClientProvider,
         this.networkExecutorProvider,
         this.renritecHostProvider,
         this.settingsProvider,
         this.resourceProvider,
         this.routerProvider,
         this.popupNotificationManagerProvider,
         this.remoteConfigProvider,
         this.videoProgressManagerProvider,
         this.pangolinPathProvider,
         this.buildTypeProvider,
         this.appPrefsProvider,
         this.debugPanelAnalyticsLoggerProvider
      );
   }

   /**
    * Forwards its arguments to the constructor in the same order and adds nothing else. Unlike the
    * splash factories, it has no javax.inject.Provider overload, so callers must already hold
    * dagger.internal.Provider instances.
    */
   public static DaggersDependencyModuleProvider_Factory create(
      Provider<Endpoint> endpointProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<DeviceIdInterceptor> deviceIdInterceptorProvider,
      Provider<IInstallUUIDProvider> installUUIDProvider,
      Provider<ResourcesProvider> multiplatformResourcesProviderProvider,
      Provider<NetworkClient> networkClientProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<RenritecHostProvider> renritecHostProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<ru.renritec.core.ResourcesProvider> resourceProvider,
      Provider<Router> routerProvider,
      Provider<PopupNotificationManager> popupNotificationManagerProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<VideoProgressManager> videoProgressManagerProvider,
      Provider<PangolinPathProvider> pangolinPathProvider,
      Provider<BuildTypeProvider> buildTypeProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<DebugPanelAnalyticsLogger> debugPanelAnalyticsLoggerProvider
   ) {
      return new DaggersDependencyModuleProvider_Factory(
         endpointProvider,
         appConfigProvider,
         authorizationManagerProvider,
         deviceIdInterceptorProvider,
         installUUIDProvider,
         multiplatformResourcesProviderProvider,
         networkClientProvider,
         networkExecutorProvider,
         renritecHostProvider,
         settingsProvider,
         resourceProvider,
         routerProvider,
         popupNotificationManagerProvider,
         remoteConfigProvider,
         videoProgressManagerProvider,
         pangolinPathProvider,
         buildTypeProvider,
         appPrefsProvider,
         debugPanelAnalyticsLoggerProvider
      );
   }

   /**
    * Takes javax.inject.Provider parameters, so a plain JSR-330 provider can be passed in without
    * wrapping. Arguments reach the module constructor strictly by position. For example, the sixth
    * argument is the multiplatform ResourcesProvider and the eleventh, resourceProvider, is the
    * ru.renritec.core one, so adding or reordering a dependency means changing all four parameter
    * lists together.
    */
   public static DaggersDependencyModuleProvider newInstance(
      javax.inject.Provider<Endpoint> endpointProvider,
      javax.inject.Provider<AppConfig> appConfigProvider,
      javax.inject.Provider<AuthorizationManager> authorizationManagerProvider,
      javax.inject.Provider<DeviceIdInterceptor> deviceIdInterceptorProvider,
      javax.inject.Provider<IInstallUUIDProvider> installUUIDProvider,
      javax.inject.Provider<ResourcesProvider> multiplatformResourcesProviderProvider,
      javax.inject.Provider<NetworkClient> networkClientProvider,
      javax.inject.Provider<RtNetworkExecutor> networkExecutorProvider,
      javax.inject.Provider<RenritecHostProvider> renritecHostProvider,
      javax.inject.Provider<SettingsProvider> settingsProvider,
      javax.inject.Provider<ru.renritec.core.ResourcesProvider> resourceProvider,
      javax.inject.Provider<Router> routerProvider,
      javax.inject.Provider<PopupNotificationManager> popupNotificationManagerProvider,
      javax.inject.Provider<RemoteConfig> remoteConfigProvider,
      javax.inject.Provider<VideoProgressManager> videoProgressManagerProvider,
      javax.inject.Provider<PangolinPathProvider> pangolinPathProvider,
      javax.inject.Provider<BuildTypeProvider> buildTypeProvider,
      javax.inject.Provider<AppPrefs> appPrefsProvider,
      javax.inject.Provider<DebugPanelAnalyticsLogger> debugPanelAnalyticsLoggerProvider
   ) {
      return new DaggersDependencyModuleProvider(
         endpointProvider,
         appConfigProvider,
         authorizationManagerProvider,
         deviceIdInterceptorProvider,
         installUUIDProvider,
         multiplatformResourcesProviderProvider,
         networkClientProvider,
         networkExecutorProvider,
         renritecHostProvider,
         settingsProvider,
         resourceProvider,
         routerProvider,
         popupNotificationManagerProvider,
         remoteConfigProvider,
         videoProgressManagerProvider,
         pangolinPathProvider,
         buildTypeProvider,
         appPrefsProvider,
         debugPanelAnalyticsLoggerProvider
      );
   }
}

/*
 * Wires the application's object graph. A Builder collects the module instances, and
 * AppComponentImpl turns each module method into a Provider held in a field; its inject methods
 * then copy provider results into activities, presenters, views and view models. Most providers
 * are wrapped so they create one instance on first use and share it app-wide, while a few stay
 * uncached and build a fresh object per request. Three initialize methods must run in order,
 * because later providers capture fields set by earlier ones, and placeholder delegates close the
 * cycles between authorization and networking. Two per-activity subcomponents reuse the
 * application's providers for SplashActivity and MainActivity.
 */
package ru.renritec.app.di;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

import ru.renritec.app.MainActivity;
import ru.renritec.app.MainActivity_MembersInjector;
import ru.renritec.app.di.ActivitiesModule_BindRootActivity.MainActivitySubcomponent;
import ru.renritec.app.di.ActivitiesModule_BindSplashActivity.SplashActivitySubcomponent;
import ru.renritec.app.di.koin.dagger.DaggersDependencyModuleProvider;
import ru.renritec.app.di.koin.dagger.DaggersDependencyModuleProvider_Factory;
import ru.renritec.app.manager.analytics.auth.RuPassAuthAnalyticsTracker;
import ru.renritec.app.manager.auth.RuPassAuthorizationManager;
import ru.renritec.app.model.datasource.StaticDataSource;
import ru.renritec.app.network.tab.ChannelTabsBuilder;
import ru.renritec.app.ui.Router;
import ru.renritec.app.ui.activity.splash.SplashActivity;
import ru.renritec.app.ui.activity.splash.SplashActivity_MembersInjector;
import ru.renritec.app.ui.activity.splash.SplashViewModel;
import ru.renritec.app.ui.activity.splash.SplashViewModel_Factory;
import ru.renritec.app.ui.collapsibleNavMenu.view.tvmenu3.CollapsibleTv3NavProfileMenuItem;
import ru.renritec.app.ui.fragment.channeldescription.ChannelDescriptionFragment;
import ru.renritec.app.ui.fragment.channeldescription.ChannelDescriptionFragment_MembersInjector;
import ru.renritec.app.ui.fragment.debugpanel.fragment.DebugPanelFragment;
import ru.renritec.app.ui.fragment.player.PlayerPresenter;
import ru.renritec.app.ui.fragment.player.PlayerPresenter_MembersInjector;
import ru.renritec.app.ui.fragment.player.PlayerViewModel;
import ru.renritec.app.ui.fragment.player.PlayerViewModel_MembersInjector;
import ru.renritec.app.ui.fragment.playlist.TvPlaylistFragment;
import ru.renritec.app.ui.fragment.playlist.TvPlaylistViewModel;
import ru.renritec.app.ui.fragment.playlist.TvPlaylistViewModel_MembersInjector;
import ru.renritec.app.ui.fragment.search.results.TvSearchResultsFragment;
import ru.renritec.app.ui.fragment.search.results.TvSearchResultsFragment_MembersInjector;
import ru.renritec.app.ui.fragment.showcase.ShowcasePresenter;
import ru.renritec.app.ui.fragment.showcase.ShowcasePresenter_MembersInjector;
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionsPresenter;
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionsPresenter_MembersInjector;
import ru.renritec.app.ui.view.ChannelDescriptionView;
import ru.renritec.app.ui.view.ChannelDescriptionView_MembersInjector;
import ru.renritec.app.ui.view.PlaylistVideoView;
import ru.renritec.app.ui.view.ProjectInfoView;
import ru.renritec.app.ui.view.ProjectInfoView_MembersInjector;
import ru.renritec.app.ui.view.VideoView;
import ru.renritec.authorization.AuthorizationManager;
import ru.renritec.authorization.AuthorizedUserStorage;
import ru.renritec.common.applicationconfig.BuildTypeProvider;
import ru.renritec.common.debugpanel.core.features.analytics.DebugPanelAnalyticsLogger;
import ru.renritec.core.coroutines.DispatchersProvider;
import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider;
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager;
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig;
import ru.renritec.multiplatform.core.resources.ResourcesProvider;
import ru.renritec.multiplatform.shared.appprefs.AppPrefs;
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider;
import ru.renritec.multiplatform.shared.featuretoggle.tv.FeatureProvider;
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;
import ru.renritec.multiplatform.shared.video.progressmanager.local.LocalVideoProgressDataSource;
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager;
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetAppUserChangedFlow;
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoHistory;
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoProgress;
import ru.renritec.multiplatform.shared.viewsmanager.ViewsManager;
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;
import ru.renritec.mutliplatform.core.localstorage.sqldatabase.DatabaseDriverFactory;
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient;
import ru.renritec.rupassauth.api.RuPassAuth;
import ru.renritec.rupassauth.api.RuPassAuthSettings;
import ru.renritec.rutubeapi.manager.prefs.AppMetricIdProvider;
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor;
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor;
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor;
import ru.renritec.rutubeapi.network.log.manager.RtLogManager;
import ru.renritec.rutubecore.analytics.stub.StubAnalytic;
import ru.renritec.rutubecore.application.RtApp;
import ru.renritec.rutubecore.application.RtApp_MembersInjector;
import ru.renritec.rutubecore.application.RtModule;
import ru.renritec.rutubecore.application.RtModule_ProvideAInstallUUIDProviderFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideAppPrefsFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideAuthorizationManagerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideAuthorizedUserStorageFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideCustomUserAgentFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideDebugPanelAnalyticsLoggerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideDeferredDeeplinkManagerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideDeviceIdInterceptorFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideFlavourConfigFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideForegroundBackgroundTrackerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideLaunchTrackerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvidePopupNotificationManagerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideProductManagerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvidePushAnalyticsLoggerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideRecScrollEventReducerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideRecommendationUrlProviderFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideResourcesProviderFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideRuPassSettingsFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideRenritecEndpointFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideStubAnalyticFactory;
import ru.renritec.rutubecore.application.RtModule_ProvideVisitorIdInterceptorFactory;
import ru.renritec.rutubecore.application.RtModule_ProvidedAppContextFactory;
import ru.renritec.rutubecore.application.RtModule_ProvidedApplicationFactory;
import ru.renritec.rutubecore.application.RtModule_ProvidedFavouriteManagerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvidedPushDisabledManagerFactory;
import ru.renritec.rutubecore.application.RtModule_ProvidedViewsManagerFactory;
import ru.renritec.rutubecore.application.coroutines.CoroutinesModule;
import ru.renritec.rutubecore.application.coroutines.CoroutinesModule_ProvideApplicationCoroutineScopeFactory;
import ru.renritec.rutubecore.application.coroutines.CoroutinesModule_ProvideDispatchersFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideAppUserChangeFlowFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideDatabaseDriverFactoryFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideGetRemoteVideoHistoryFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideGetRemoteVideoProgressFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideLocalVideoProgressDataSourceDatabaseFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideMultiplatformAuthorizationManagerFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideResourcesProviderFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideRenritecHostProviderFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideSettingsProviderFactory;
import ru.renritec.rutubecore.application.kmp.KMPModule_ProvideVideoProgressManagerFactory;
import ru.renritec.rutubecore.config.AppConfig;
import ru.renritec.rutubecore.flavour.FlavourConfig;
import ru.renritec.rutubecore.manager.analytics.auth.AuthAnalyticsTracker;
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger;
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager;
import ru.renritec.rutubecore.manager.deeplink.DeferredDeeplinkManager;
import ru.renritec.rutubecore.manager.foreground.ForegroundBackgroundTracker;
import ru.renritec.rutubecore.manager.launch.LaunchTracker;
import ru.renritec.rutubecore.manager.products.ProductsManager;
import ru.renritec.rutubecore.manager.push.PushDisabledManager;
import ru.renritec.rutubecore.network.provider.RecommendationUrlProvider;
import ru.renritec.rutubecore.network.style.CellStylesProvider;
import ru.renritec.rutubecore.network.tab.inner.ChannelTabsLoader;
import ru.renritec.rutubecore.network.tab.main.channels.MainTabChannelTabLoader;
import ru.renritec.rutubecore.network.tab.main.channels.MainTabChannelTabLoader_MembersInjector;
import ru.renritec.rutubecore.ui.activity.player.PlayerRootPresenterHelper;
import ru.renritec.rutubecore.ui.activity.splash.CoreSplashActivity_MembersInjector;
import ru.renritec.rutubecore.ui.activity.splash.CoreSplashViewModel;
import ru.renritec.rutubecore.ui.activity.splash.CoreSplashViewModel_MembersInjector;
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter;
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.adapter.feed.cardfilm.CardFilmPresenter;
import ru.renritec.rutubecore.ui.adapter.feed.cardfilm.CardFilmPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.adapter.feed.channelHeader.ChannelHeaderCellPresenter;
import ru.renritec.rutubecore.ui.adapter.feed.channelHeader.ChannelHeaderCellPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.adapter.feed.channelInfo.ChannelInfoPresenter;
import ru.renritec.rutubecore.ui.adapter.feed.myVideos.MyVideoResourcePresenter;
import ru.renritec.rutubecore.ui.adapter.feed.myVideos.MyVideoResourcePresenter_MembersInjector;
import ru.renritec.rutubecore.ui.adapter.feed.pushdisabled.PushDisabledCellPresenter;
import ru.renritec.rutubecore.ui.adapter.feed.pushdisabled.PushDisabledCellPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.adapter.feed.shorts.ShortsPresenter;
import ru.renritec.rutubecore.ui.adapter.feed.shorts.ShortsPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.adapter.feed.subscriptions.SubscriptionsCellPresenter;
import ru.renritec.rutubecore.ui.adapter.feed.subscriptions.SubscriptionsCellPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.adapter.feed.video.VideoResourcePresenter;
import ru.renritec.rutubecore.ui.adapter.feed.video.VideoResourcePresenter_MembersInjector;
import ru.renritec.rutubecore.ui.adapter.feed.yappy.YappyPresenter;
import ru.renritec.rutubecore.ui.adapter.feed.yappy.YappyPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.fragment.feed.CoreFeedFragment;
import ru.renritec.rutubecore.ui.fragment.feed.FeedPresenter;
import ru.renritec.rutubecore.ui.fragment.feed.FeedPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.fragment.main.MainPresenter;
import ru.renritec.rutubecore.ui.fragment.main.MainPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.fragment.playlist.CorePlaylistFragment;
import ru.renritec.rutubecore.ui.fragment.playlist.CorePlaylistFragment_MembersInjector;
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledDialog;
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledDialog_MembersInjector;
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledPresenter;
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.fragment.submenu.AuthSubmenu;
import ru.renritec.rutubecore.ui.fragment.submenu.VideoActionSubmenu;
import ru.renritec.rutubecore.ui.fragment.submenu.VideoActionSubmenu_MembersInjector;
import ru.renritec.rutubecore.ui.fragment.tabs.TabsFragmentPresenter;
import ru.renritec.rutubecore.ui.fragment.tabs.TabsFragmentPresenter_MembersInjector;
import ru.renritec.rutubecore.ui.listeners.recycler.RecyclerScrollListener;
import ru.renritec.rutubecore.ui.listeners.recycler.RecyclerScrollListener_MembersInjector;
import ru.renritec.rutubecore.ui.listeners.recycler.ScrollEventHandler;
import ru.renritec.tv.feature.legacyplayer.player.log.LogEventDispatcher;

/**
 * Acts only as a namespace: its single static method returns a Builder, and all state lives in the
 * nested implementation classes.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent {
  // Returns a fresh Builder on each call, so separate builds yield separate components with
  // separate provider caches.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the four modules; only RtModule has no default and must be supplied before build().
  public static final class Builder {
    /**
     * Module fields stay null until a setter or build() fills them, and build() supplies a default
     * for every module except RtModule.
     */
    public AppModule appModule;

    /**
     * No setter is offered for this field; when it is still null at build time, build() creates a
     * default CoroutinesModule.
     */
    public CoroutinesModule coroutinesModule;

    /**
     * Required: build() throws IllegalStateException if this was never set.
     */
    public RtModule rtModule;

    /**
     * Like coroutinesModule, this has no setter and is defaulted in build() when still null.
     */
    public KMPModule kMPModule;

    /**
     * Rejects null with a NullPointerException at once rather than at build time, and returns this
     * so calls can be chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Uses the same immediate null check as appModule; calling this is the way to satisfy
     * build()'s RtModule requirement, e.g. builder().rtModule(m).build().
     */
    public Builder rtModule(RtModule rtModule) {
      this.rtModule = Preconditions.checkNotNull(rtModule);
      return this;
    }

    /**
     * Fills in the missing optional modules, checks RtModule, and then constructs the
     * implementation, which creates every provider; no object behind a cached provider is built
     * here, since nothing calls get() yet.
     */
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (coroutinesModule == null) {
        this.coroutinesModule = new CoroutinesModule();
      }
      // Example: builder().build() with no rtModule fails here with IllegalStateException, and the
      // constructor call below is never reached, so no component exists.
      Preconditions.checkBuilderRequirement(rtModule, RtModule.class);
      if (kMPModule == null) {
        this.kMPModule = new KMPModule();
      }
      return new AppComponentImpl(appModule, coroutinesModule, rtModule, kMPModule);
    }
  }

  // Owns every application-wide provider as a field; after the constructor's three passes, getters
  // and inject methods only read these fields and call get() on them.
  public static final class AppComponentImpl implements AppComponent {
    /**
     * These three modules are kept because helper methods call module methods directly after
     * construction, such as visitorIdInterceptor(), staticDataSource() and authorizationManager();
     * CoroutinesModule is only read during initialization and is not stored.
     */
    public final KMPModule kMPModule;

    public final RtModule rtModule;

    public final AppModule appModule;

    /**
     * Set by the field initializer before the constructor body runs, so the subcomponent-factory
     * providers created in initialize2 can capture it.
     */
    public final AppComponentImpl appComponentImpl = this;

    /**
     * A provider wrapped with DoubleCheck.provider creates its object on the first get() and
     * returns that same object afterwards; a field assigned a bare factory calls the module method
     * again on every get().
     */
    public Provider<RtApp> providedApplicationProvider;

    /**
     * Cached AppConfig built from the flavour config, settings provider and host provider, all
     * three of which are assigned before it in initialize.
     */
    public Provider<AppConfig> provideConfigProvider;

    public Provider<Context> providedAppContextProvider;

    public Provider<FlavourConfig> provideFlavourConfigProvider;

    public Provider<RenritecHostProvider> provideRenritecHostProvider;

    public Provider<SettingsProvider> provideSettingsProvider;

    /**
     * Cached tracker built from the application context and returned by getForegroundTracker().
     */
    public Provider<ForegroundBackgroundTracker> provideForegroundBackgroundTrackerProvider;

    /**
     * Cached and returned by both getCellStylesProvider() and getCellStyleProvider(), so those two
     * accessors always yield one object.
     */
    public Provider<CellStylesProvider> provideCellStylesProvider;

    /**
     * Uncached: every get() calls the module for the user-agent string again.
     */
    public Provider<String> provideCustomUserAgentProvider;

    /**
     * Cached; it feeds RuPassAuth, the TV RuPass authorization manager and every
     * AuthAnalyticsTracker built by authAnalyticsTracker().
     */
    public Provider<RuPassAuthAnalyticsTracker> provideRuPassAuthAnalyticsTrackerProvider;

    public Provider<RuPassAuthSettings> provideRuPassSettingsProvider;

    public Provider<IInstallUUIDProvider> provideAInstallUUIDProvider;

    /**
     * Uncached, so each DeviceIdInterceptor built from it gets its own metric-id provider.
     */
    public Provider<AppMetricIdProvider> provideAppMetricIdProvider;

    /**
     * Uncached: each get() produces a new DeviceIdInterceptor from the cached install-UUID
     * provider and a fresh metric-id provider.
     */
    public Provider<DeviceIdInterceptor> provideDeviceIdInterceptorProvider;

    public Provider<Endpoint> provideRenritecEndpointProvider;

    /**
     * Holds the DelegateFactory from initialize, so get() throws IllegalStateException until
     * initialize's last step sets its delegate; afterwards each get() builds a new interceptor,
     * because the delegate target is not wrapped with DoubleCheck.
     */
    public Provider<VisitorIdInterceptor> provideVisitorIdInterceptorProvider;

    public Provider<RtNetworkExecutor> provideNetworkExecutorProvider;

    /**
     * A DelegateFactory that initialize2 points at a cached provider, so after construction every
     * get() returns one NetworkClient; a get() before that point throws.
     */
    public Provider<NetworkClient> providedNetworkClientProvider;

    /**
     * A DelegateFactory set in initialize2 to a cached provider, giving a single RuPassAuth;
     * MainActivity and RootPresenter receive this provider object itself.
     */
    public Provider<RuPassAuth> provideRuPassAuthProvider;

    public Provider<AuthorizedUserStorage> provideAuthorizedUserStorageProvider;

    /**
     * Cached dispatchers shared by the application coroutine scope, the TV RuPass manager,
     * MyVideoResourcePresenter and PlayerPresenter.
     */
    public Provider<DispatchersProvider> provideDispatchersProvider;

    public Provider<RuPassAuthorizationManager> provideTvRuPassAuthorizationManagerProvider;

    /**
     * Uncached: each get() runs the module method on the cached TV RuPass manager, and injected
     * classes receive this provider itself rather than a value.
     */
    public Provider<CoreRuPassAuthorizationManager> provideRuPassAuthorizationManagerProvider;

    public Provider<AuthorizationManager> provideAuthorizationManagerProvider;

    /**
     * Fully qualified because the simple name AuthorizationManager already refers to the imported
     * ru.renritec.authorization type; each get() passes the cached core manager to the KMP module
     * method.
     */
    public Provider<ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager> provideMultiplatformAuthorizationManagerProvider;

    public Provider<SubscriptionsManager> provideSubscriptionsManagerProvider;

    /**
     * Cached, so favourites, products, the player helper and remote config all receive one scope
     * object.
     */
    public Provider<CoroutineScope> provideApplicationCoroutineScopeProvider;

    public Provider<FavouritesManager> providedFavouriteManagerProvider;

    public Provider<PushAnalyticsLogger> providePushAnalyticsLoggerProvider;

    public Provider<StubAnalytic> provideStubAnalyticProvider;

    public Provider<PlayerRootPresenterHelper> providePlayerRootPresenterHelperProvider;

    public Provider<ProductsManager> provideProductManagerProvider;

    public Provider<PushDisabledManager> providedPushDisabledManagerProvider;

    public Provider<ViewsManager> providedViewsManagerProvider;

    /**
     * The launch tracker and deeplink manager are cached and shared between CoreSplashViewModel
     * injection and the splash subcomponent's view-model factory.
     */
    public Provider<LaunchTracker> provideLaunchTrackerProvider;

    public Provider<DeferredDeeplinkManager> provideDeferredDeeplinkManagerProvider;

    public Provider<PopupNotificationManager> providePopupNotificationManagerProvider;

    public Provider<ScrollEventHandler> provideRecScrollEventReducerProvider;

    /**
     * Each get() returns a new factory bound to this component; the class-keyed map built for the
     * dispatching injector stores this provider under SplashActivity.class.
     */
    public Provider<SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

    /**
     * Same pattern as the splash factory provider, stored in the map under MainActivity.class.
     */
    public Provider<MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

    /**
     * There are two distinct ResourcesProvider types: this multiplatform one comes from KMPModule,
     * and the next field, from ru.renritec.core, comes from RtModule; both are cached.
     */
    public Provider<ResourcesProvider> provideResourcesProvider;

    public Provider<ru.renritec.core.ResourcesProvider> provideResourcesProvider2;

    public Provider<Router> provideRouterProvider;

    public Provider<RemoteConfig> provideRemoteConfigProvider;

    public Provider<LocalVideoProgressDataSource> provideLocalVideoProgressDataSourceDatabaseProvider;

    public Provider<DatabaseDriverFactory> provideDatabaseDriverFactoryProvider;

    public Provider<PangolinPathProvider> providePangolinPathProvider;

    /**
     * Uncached: FeatureProvider, and CoreFeatureProvider built on it, are rebuilt on every get()
     * from the cached RemoteConfig.
     */
    public Provider<FeatureProvider> provideFeatureProvider;

    /**
     * The three remote-progress use cases are uncached; only VideoProgressManager, which receives
     * their providers, is cached.
     */
    public Provider<GetRemoteVideoProgress> provideGetRemoteVideoProgressProvider;

    public Provider<GetRemoteVideoHistory> provideGetRemoteVideoHistoryProvider;

    public Provider<GetAppUserChangedFlow> provideAppUserChangeFlowProvider;

    public Provider<VideoProgressManager> provideVideoProgressManagerProvider;

    public Provider<CoreFeatureProvider> provideCoreFeatureProvider;

    public Provider<BuildTypeProvider> provideBuildTypeProvider;

    /**
     * Cached preferences built from the settings provider; one of the inputs to
     * DaggersDependencyModuleProvider.
     */
    public Provider<AppPrefs> provideAppPrefsProvider;

    public Provider<DebugPanelAnalyticsLogger> provideDebugPanelAnalyticsLoggerProvider;

    /**
     * Cached; built from providers for most of the app-level graph and handed to the application
     * object in injectRtApp.
     */
    public Provider<DaggersDependencyModuleProvider> daggersDependencyModuleProvider;

    public Provider<RtLogManager> providedLogManagerProvider;

    /**
     * Cached dispatcher built from the context and the cached log manager; PlayerPresenter
     * receives it.
     */
    public Provider<LogEventDispatcher> provideLogEventDispatcherProvider;

    /**
     * Stores the modules the helpers need and then runs the three initialization passes in a fixed
     * order.
     */
    public AppComponentImpl(AppModule appModule, CoroutinesModule coroutinesModule,
        RtModule rtModuleParam, KMPModule kMPModuleParam) {
      this.rtModule = rtModuleParam;
      this.appModule = appModule;
      this.kMPModule = kMPModuleParam;

      // initialize2 reads fields set here, such as providedAppContextProvider and the three
      // delegates, and initialize3 reads provideRemoteConfigProvider from initialize2; reordering
      // would hand still-null fields to create() calls that store them, so failures would surface
      // only at a later get().
      initialize(appModule, coroutinesModule, rtModuleParam, kMPModuleParam);
      initialize2(appModule, coroutinesModule, rtModuleParam, kMPModuleParam);
      initialize3(appModule, coroutinesModule, rtModuleParam, kMPModuleParam);
    }

    /**
     * First pass: the base chain from application to context, settings, host and config, then
     * networking, authorization and the VisitorIdInterceptor cycle; every field is assigned before
     * any statement passes it to create(), which is why the statements follow dependency order
     * rather than declaration order.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final AppModule appModule, final CoroutinesModule coroutinesModule,
        final RtModule rtModuleParam, final KMPModule kMPModuleParam) {
      this.provideFlavourConfigProvider = DoubleCheck.provider(RtModule_ProvideFlavourConfigFactory.create(rtModuleParam));
      // Application and context are the roots most other providers hang from, so they must come
      // before anything that takes a context.
      this.providedApplicationProvider = DoubleCheck.provider(RtModule_ProvidedApplicationFactory.create(rtModuleParam));
      this.providedAppContextProvider = DoubleCheck.provider(RtModule_ProvidedAppContextFactory.create(rtModuleParam, providedApplicationProvider));
      this.provideSettingsProvider = DoubleCheck.provider(KMPModule_ProvideSettingsProviderFactory.create(kMPModuleParam, providedAppContextProvider));
      this.provideRenritecHostProvider = DoubleCheck.provider(KMPModule_ProvideRenritecHostProviderFactory.create(kMPModuleParam, provideSettingsProvider));
      // Example of first use: getAppConfig() calls get() here, finds no cached value and runs the
      // AppModule factory, which resolves the flavour config, then settings through context and
      // application, then host, whose own settings lookup hits the now-cached value; a second
      // getAppConfig() returns the same AppConfig.
      this.provideConfigProvider = DoubleCheck.provider(AppModule_ProvideConfigFactory.create(appModule, provideFlavourConfigProvider, provideSettingsProvider, provideRenritecHostProvider));
      this.provideForegroundBackgroundTrackerProvider = DoubleCheck.provider(RtModule_ProvideForegroundBackgroundTrackerFactory.create(rtModuleParam, providedAppContextProvider));
      this.provideCellStylesProvider = DoubleCheck.provider(AppModule_ProvideCellStylesProviderFactory.create(appModule));
      // Left uncached, so every request re-runs the module method; injectRootPresenter and
      // injectPlayerPresenter skip this field and call the module method directly, with the same
      // effect.
      this.provideCustomUserAgentProvider = RtModule_ProvideCustomUserAgentFactory.create(rtModuleParam);
      this.provideRuPassAuthAnalyticsTrackerProvider = DoubleCheck.provider(AppModule_ProvideRuPassAuthAnalyticsTrackerFactory.create(appModule));
      this.provideRuPassSettingsProvider = DoubleCheck.provider(RtModule_ProvideRuPassSettingsFactory.create(rtModuleParam));
      this.provideAInstallUUIDProvider = DoubleCheck.provider(RtModule_ProvideAInstallUUIDProviderFactory.create(rtModuleParam));
      this.provideAppMetricIdProvider = AppModule_ProvideAppMetricIdProviderFactory.create(appModule);
      // Uncached: a new interceptor per get(), each one reading the cached install-UUID provider
      // and a fresh metric-id provider.
      this.provideDeviceIdInterceptorProvider = RtModule_ProvideDeviceIdInterceptorFactory.create(rtModuleParam, provideAInstallUUIDProvider, provideAppMetricIdProvider);
      this.provideRenritecEndpointProvider = DoubleCheck.provider(RtModule_ProvideRenritecEndpointFactory.create(rtModuleParam, provideConfigProvider, provideFlavourConfigProvider));
      // Delegates break the dependency cycles; their targets are set once the dependents exist.
      DelegateFactory<VisitorIdInterceptor> delegateFactory = new DelegateFactory<>();
      // The cycle runs from the network executor, which needs this interceptor, to the
      // authorization manager, which needs the executor, and back to the interceptor, which needs
      // the authorization manager; the executor's factory gets this delegate, whose target is set
      // on the last line of this method.
      this.provideVisitorIdInterceptorProvider = delegateFactory;
      this.provideNetworkExecutorProvider = DoubleCheck.provider(AppModule_ProvideNetworkExecutorFactory.create(appModule, providedAppContextProvider, provideRenritecEndpointProvider, provideCustomUserAgentProvider, provideDeviceIdInterceptorProvider, delegateFactory));
      // The TV RuPass manager below needs both the network client and RuPassAuth, RuPassAuth needs
      // the visitor interceptor and through it the authorization manager built on that TV manager,
      // and the network client needs RuPassAuth; initialize2 fills both placeholders.
      this.providedNetworkClientProvider = new DelegateFactory<>();
      this.provideRuPassAuthProvider = new DelegateFactory<>();
      this.provideAuthorizedUserStorageProvider = DoubleCheck.provider(RtModule_ProvideAuthorizedUserStorageFactory.create(rtModuleParam, provideSettingsProvider));
      this.provideDispatchersProvider = DoubleCheck.provider(CoroutinesModule_ProvideDispatchersFactory.create(coroutinesModule));
      // Cached, yet built with two delegates that are still empty; this works only because no
      // get() is made before initialize2 fills them.
      this.provideTvRuPassAuthorizationManagerProvider = DoubleCheck.provider(AppModule_ProvideTvRuPassAuthorizationManagerFactory.create(appModule, providedNetworkClientProvider, provideNetworkExecutorProvider, provideRuPassAuthProvider, provideAuthorizedUserStorageProvider, provideDispatchersProvider, provideRuPassAuthAnalyticsTrackerProvider));
      // Uncached: each get() runs the module method again on the one cached TV RuPass manager.
      this.provideRuPassAuthorizationManagerProvider = AppModule_ProvideRuPassAuthorizationManagerFactory.create(appModule, provideTvRuPassAuthorizationManagerProvider);
      // Cached core authorization manager; the visitor interceptor, push analytics, router, log
      // manager and the multiplatform manager all read it.
      this.provideAuthorizationManagerProvider = DoubleCheck.provider(RtModule_ProvideAuthorizationManagerFactory.create(rtModuleParam, provideNetworkExecutorProvider, provideRuPassAuthorizationManagerProvider));
      // Closes the first cycle: from here on, each get() on the visitor interceptor field builds a
      // new interceptor around the cached authorization-manager provider, whereas a get() made
      // before this line would have thrown IllegalStateException.
      DelegateFactory.setDelegate(provideVisitorIdInterceptorProvider, RtModule_ProvideVisitorIdInterceptorFactory.create(rtModuleParam, provideAuthorizationManagerProvider));
    }

    /**
     * Second pass: fills the RuPassAuth and network-client delegates, then creates the managers,
     * analytics, subcomponent factories and storage providers that depend on them.
     */
    @SuppressWarnings("unchecked")
    public final void initialize2(final AppModule appModule, final CoroutinesModule coroutinesModule,
        final RtModule rtModuleParam, final KMPModule kMPModuleParam) {
      this.provideResourcesProvider = DoubleCheck.provider(KMPModule_ProvideResourcesProviderFactory.create(kMPModuleParam, providedAppContextProvider));
      // The popup manager must exist before RuPassAuth's target is built on the next statement,
      // since that target takes it.
      this.providePopupNotificationManagerProvider = DoubleCheck.provider(RtModule_ProvidePopupNotificationManagerFactory.create(rtModuleParam, provideResourcesProvider));
      // The target is itself cached, so every get() on the RuPassAuth delegate returns one
      // RuPassAuth; it also receives the visitor-interceptor delegate, already set at the end of
      // initialize.
      DelegateFactory.setDelegate(provideRuPassAuthProvider, DoubleCheck.provider(AppModule_ProvideRuPassAuthFactory.create(appModule, providedAppContextProvider, provideRuPassAuthAnalyticsTrackerProvider, provideSettingsProvider, provideRuPassSettingsProvider, provideDeviceIdInterceptorProvider, provideVisitorIdInterceptorProvider, providePopupNotificationManagerProvider, provideRenritecHostProvider, provideFlavourConfigProvider)));
      // Must precede the network client, which takes this path provider.
      this.providePangolinPathProvider = DoubleCheck.provider(AppModule_ProvidePangolinPathProviderFactory.create(appModule, provideRenritecHostProvider));
      // Fills the last empty delegate; from here the TV RuPass manager and everything built on the
      // network client can be resolved.
      DelegateFactory.setDelegate(providedNetworkClientProvider, DoubleCheck.provider(AppModule_ProvidedNetworkClientFactory.create(appModule, provideCustomUserAgentProvider, provideRuPassAuthProvider, provideFlavourConfigProvider, provideAInstallUUIDProvider, providePangolinPathProvider)));
      // Uncached; subscriptions, favourites and the video-progress use cases receive this provider
      // and get the multiplatform manager through it.
      this.provideMultiplatformAuthorizationManagerProvider = KMPModule_ProvideMultiplatformAuthorizationManagerFactory.create(kMPModuleParam, provideAuthorizationManagerProvider);
      this.provideSubscriptionsManagerProvider = DoubleCheck.provider(AppModule_ProvideSubscriptionsManagerFactory.create(appModule, providedNetworkClientProvider, provideRenritecHostProvider, provideMultiplatformAuthorizationManagerProvider));
      // Cached scope built on the cached dispatchers; favourites, products, the player helper and
      // remote config all share this one scope object.
      this.provideApplicationCoroutineScopeProvider = DoubleCheck.provider(CoroutinesModule_ProvideApplicationCoroutineScopeFactory.create(coroutinesModule, provideDispatchersProvider));
      this.providedFavouriteManagerProvider = DoubleCheck.provider(RtModule_ProvidedFavouriteManagerFactory.create(rtModuleParam, provideRenritecHostProvider, providedNetworkClientProvider, provideMultiplatformAuthorizationManagerProvider, provideApplicationCoroutineScopeProvider));
      this.providePushAnalyticsLoggerProvider = DoubleCheck.provider(RtModule_ProvidePushAnalyticsLoggerFactory.create(rtModuleParam, providedAppContextProvider, provideAuthorizationManagerProvider));
      this.provideStubAnalyticProvider = DoubleCheck.provider(RtModule_ProvideStubAnalyticFactory.create(rtModuleParam));
      this.providePlayerRootPresenterHelperProvider = DoubleCheck.provider(AppModule_ProvidePlayerRootPresenterHelperFactory.create(appModule, provideApplicationCoroutineScopeProvider));
      this.provideProductManagerProvider = DoubleCheck.provider(RtModule_ProvideProductManagerFactory.create(rtModuleParam, providedNetworkClientProvider, provideRenritecHostProvider, provideApplicationCoroutineScopeProvider));
      this.providedPushDisabledManagerProvider = DoubleCheck.provider(RtModule_ProvidedPushDisabledManagerFactory.create(rtModuleParam, providePushAnalyticsLoggerProvider));
      this.providedViewsManagerProvider = DoubleCheck.provider(RtModule_ProvidedViewsManagerFactory.create(rtModuleParam));
      this.provideLaunchTrackerProvider = DoubleCheck.provider(RtModule_ProvideLaunchTrackerFactory.create(rtModuleParam));
      this.provideDeferredDeeplinkManagerProvider = DoubleCheck.provider(RtModule_ProvideDeferredDeeplinkManagerFactory.create(rtModuleParam, provideConfigProvider));
      this.provideRecScrollEventReducerProvider = DoubleCheck.provider(RtModule_ProvideRecScrollEventReducerFactory.create(rtModuleParam));
      // Plain anonymous providers rather than cached ones: each get() allocates a new factory
      // holding this component, so activities injected through either factory still share the
      // application's singletons.
      this.splashActivitySubcomponentFactoryProvider = new Provider<SplashActivitySubcomponent.Factory>() {
        @Override
        public SplashActivitySubcomponent.Factory get() {
          return new SplashActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.mainActivitySubcomponentFactoryProvider = new Provider<MainActivitySubcomponent.Factory>() {
        @Override
        public MainActivitySubcomponent.Factory get() {
          return new MainActivitySubcomponentFactory(appComponentImpl);
        }
      };
      // The ru.renritec.core resources type; staticDataSource() reads it.
      this.provideResourcesProvider2 = DoubleCheck.provider(RtModule_ProvideResourcesProviderFactory.create(rtModuleParam, providedAppContextProvider));
      // Cached router built on the authorization manager; many presenters, views and MainActivity
      // share it.
      this.provideRouterProvider = DoubleCheck.provider(AppModule_ProvideRouterFactory.create(appModule, provideAuthorizationManagerProvider));
      // Cached remote config built on the shared scope and the settings provider; initialize3 and
      // the splash view-model factory depend on this field.
      this.provideRemoteConfigProvider = DoubleCheck.provider(AppModule_ProvideRemoteConfigFactory.create(appModule, provideApplicationCoroutineScopeProvider, provideSettingsProvider));
      // The driver factory must be assigned before the local progress data source, which takes it
      // on the next statement.
      this.provideDatabaseDriverFactoryProvider = DoubleCheck.provider(KMPModule_ProvideDatabaseDriverFactoryFactory.create(kMPModuleParam, providedAppContextProvider));
      this.provideLocalVideoProgressDataSourceDatabaseProvider = DoubleCheck.provider(KMPModule_ProvideLocalVideoProgressDataSourceDatabaseFactory.create(kMPModuleParam, provideDatabaseDriverFactoryProvider));
    }

    /**
     * Third pass: reads provideRemoteConfigProvider and
     * provideLocalVideoProgressDataSourceDatabaseProvider from initialize2, so it must run after
     * it.
     */
    @SuppressWarnings("unchecked")
    public final void initialize3(final AppModule appModule, final CoroutinesModule coroutinesModule,
        final RtModule rtModuleParam, final KMPModule kMPModuleParam) {
      // Uncached, so each get() rebuilds the feature provider around the cached RemoteConfig;
      // featureProvider() further below does the same by a direct call.
      this.provideFeatureProvider = AppModule_ProvideFeatureProviderFactory.create(appModule, provideRemoteConfigProvider);
      this.provideCoreFeatureProvider = AppModule_ProvideCoreFeatureProviderFactory.create(appModule, provideFeatureProvider);
      // Takes the uncached core feature provider, so the feature wrappers are rebuilt whenever
      // this use case is built.
      this.provideGetRemoteVideoProgressProvider = KMPModule_ProvideGetRemoteVideoProgressFactory.create(kMPModuleParam, providedNetworkClientProvider, provideRenritecHostProvider, provideCoreFeatureProvider, provideMultiplatformAuthorizationManagerProvider);
      this.provideGetRemoteVideoHistoryProvider = KMPModule_ProvideGetRemoteVideoHistoryFactory.create(kMPModuleParam, providedNetworkClientProvider, provideRenritecHostProvider, provideMultiplatformAuthorizationManagerProvider);
      this.provideAppUserChangeFlowProvider = KMPModule_ProvideAppUserChangeFlowFactory.create(kMPModuleParam, provideMultiplatformAuthorizationManagerProvider);
      // Cached manager combining the local data source with the providers of the three uncached
      // remote use cases above.
      this.provideVideoProgressManagerProvider = DoubleCheck.provider(KMPModule_ProvideVideoProgressManagerFactory.create(kMPModuleParam, provideLocalVideoProgressDataSourceDatabaseProvider, provideGetRemoteVideoProgressProvider, provideGetRemoteVideoHistoryProvider, provideAppUserChangeFlowProvider));
      this.provideBuildTypeProvider = DoubleCheck.provider(AppModule_ProvideBuildTypeProviderFactory.create(appModule));
      this.provideAppPrefsProvider = DoubleCheck.provider(RtModule_ProvideAppPrefsFactory.create(rtModuleParam, provideSettingsProvider));
      // Cached logger built from settings and the cached build-type provider created just before
      // it.
      this.provideDebugPanelAnalyticsLoggerProvider = DoubleCheck.provider(RtModule_ProvideDebugPanelAnalyticsLoggerFactory.create(rtModuleParam, provideSettingsProvider, provideBuildTypeProvider));
      // Cached object fed with providers for most of the app-level graph, including the video
      // progress manager and the two ResourcesProvider types; it is passed to the application in
      // injectRtApp.
      this.daggersDependencyModuleProvider = DoubleCheck.provider(DaggersDependencyModuleProvider_Factory.create(provideRenritecEndpointProvider, provideConfigProvider, provideAuthorizationManagerProvider, provideDeviceIdInterceptorProvider, provideAInstallUUIDProvider, provideResourcesProvider, providedNetworkClientProvider, provideNetworkExecutorProvider, provideRenritecHostProvider, provideSettingsProvider, provideResourcesProvider2, provideRouterProvider, providePopupNotificationManagerProvider, provideRemoteConfigProvider, provideVideoProgressManagerProvider, providePangolinPathProvider, provideBuildTypeProvider, provideAppPrefsProvider, provideDebugPanelAnalyticsLoggerProvider));
      // Takes the visitor-interceptor field, whose delegate was set in initialize, so this line
      // also relies on the pass order.
      this.providedLogManagerProvider = DoubleCheck.provider(AppModule_ProvidedLogManagerFactory.create(appModule, provideCustomUserAgentProvider, providedAppContextProvider, provideConfigProvider, provideAuthorizationManagerProvider, provideDeviceIdInterceptorProvider, provideVisitorIdInterceptorProvider));
      this.provideLogEventDispatcherProvider = DoubleCheck.provider(AppModule_ProvideLogEventDispatcherFactory.create(appModule, providedAppContextProvider, providedLogManagerProvider));
    }

    /**
     * Returns the cached AppConfig: the first call builds it and its dependency chain, and later
     * calls return the same instance.
     */
    @Override
    public AppConfig getAppConfig() {
      return provideConfigProvider.get();
    }

    @Override
    public ForegroundBackgroundTracker getForegroundTracker() {
      return provideForegroundBackgroundTrackerProvider.get();
    }

    @Override
    public CellStylesProvider getCellStylesProvider() {
      return provideCellStylesProvider.get();
    }

    /**
     * Goes through the RuPassAuth delegate, which initialize2 set during construction, and returns
     * the single cached RuPassAuth.
     */
    @Override
    public RuPassAuth getRuPassAuth() {
      return provideRuPassAuthProvider.get();
    }

    /**
     * Not cached: each call runs the module method with the cached RuPass analytics tracker, so
     * each RootPresenter gets its tracker from a fresh call.
     */
    public final AuthAnalyticsTracker authAnalyticsTracker() {
      return AppModule_ProvideAuthAnalyticsTrackerFactory.provideAuthAnalyticsTracker(appModule, provideRuPassAuthAnalyticsTrackerProvider.get());
    }

    /**
     * Builds a two-entry map from activity class to subcomponent-factory provider, for
     * SplashActivity and MainActivity; the raw casts turn the specific factory-provider types into
     * the generic AndroidInjector.Factory form the map declares, and any other class has no entry.
     */
    public final Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return (Map) ImmutableMap.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>of(SplashActivity.class, (javax.inject.Provider) splashActivitySubcomponentFactoryProvider, MainActivity.class, (javax.inject.Provider) mainActivitySubcomponentFactoryProvider);
    }

    /**
     * Creates a new DispatchingAndroidInjector on each call from the class-keyed map and an empty
     * string-keyed map, so only the two mapped activity classes can be injected through it.
     */
    public final DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject(
        ) {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, javax.inject.Provider<AndroidInjector.Factory<?>>>of());
    }

    /**
     * Injects directly through this component and sets the same members that
     * MainActivitySubcomponentImpl sets.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Three members get resolved instances; the RuPassAuth and CoreRuPass manager members receive
     * the providers themselves, so the activity resolves those when it calls get().
     */
    @CanIgnoreReturnValue
    public final MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectPopupNotificationManager(instance, providePopupNotificationManagerProvider.get());
      MainActivity_MembersInjector.injectEndpoint(instance, provideRenritecEndpointProvider.get());
      MainActivity_MembersInjector.injectRouter(instance, provideRouterProvider.get());
      MainActivity_MembersInjector.injectRuPassAuthProvider(instance, provideRuPassAuthProvider);
      MainActivity_MembersInjector.injectCoreRuPassAuthorizationManagerProvider(instance, provideRuPassAuthorizationManagerProvider);
      return instance;
    }

    /**
     * Interface inject methods forward to the matching helper below, which sets members in the
     * order listed and returns the same instance.
     */
    @Override
    public void inject(FeedPresenter feedPresenter) {
      injectFeedPresenter(feedPresenter);
    }

    @Override
    public void inject(RootPresenter rootPresenter) {
      injectRootPresenter(rootPresenter);
    }

    @Override
    public void inject(MainPresenter mainPresenter) {
      injectMainPresenter(mainPresenter);
    }

    @Override
    public void inject(TabsFragmentPresenter tabsFragmentPresenter) {
      injectTabsFragmentPresenter(tabsFragmentPresenter);
    }

    @Override
    public void inject(MainTabChannelTabLoader mainTabChannelTabLoader) {
      injectMainTabChannelTabLoader(mainTabChannelTabLoader);
    }

    @Override
    public void inject(ChannelTabsBuilder channelTabsBuilder) {
    }

    @Override
    public void inject(ChannelTabsLoader channelTabsLoader) {
    }

    @Override
    public void inject(CardFilmPresenter cardFilmPresenter) {
      injectCardFilmPresenter(cardFilmPresenter);
    }

    @Override
    public void inject(SubscriptionsCellPresenter subscriptionsCellPresenter) {
      injectSubscriptionsCellPresenter(subscriptionsCellPresenter);
    }

    @Override
    public void inject(PushDisabledCellPresenter pushDisabledCellPresenter) {
      injectPushDisabledCellPresenter(pushDisabledCellPresenter);
    }

    @Override
    public void inject(VideoActionSubmenu videoActionSubmenu) {
      injectVideoActionSubmenu(videoActionSubmenu);
    }

    @Override
    public void inject(CoreFeedFragment videoFragment) {
    }

    @Override
    public void inject(VideoResourcePresenter videoResourcePresenter) {
      injectVideoResourcePresenter(videoResourcePresenter);
    }

    @Override
    public void inject(ChannelHeaderCellPresenter channelHeaderCellPresenter) {
      injectChannelHeaderCellPresenter(channelHeaderCellPresenter);
    }

    @Override
    public void inject(PushDisabledPresenter pushDisabledPresenter) {
      injectPushDisabledPresenter(pushDisabledPresenter);
    }

    @Override
    public void inject(PushDisabledDialog pushDisabledDialog) {
      injectPushDisabledDialog(pushDisabledDialog);
    }

    @Override
    public void inject(CoreSplashViewModel coreSplashViewModel) {
      injectCoreSplashViewModel(coreSplashViewModel);
    }

    @Override
    public void inject(CorePlaylistFragment corePlaylistFragment) {
      injectCorePlaylistFragment(corePlaylistFragment);
    }

    @Override
    public void inject(MyVideoResourcePresenter myVideoResourcePresenter) {
      injectMyVideoResourcePresenter(myVideoResourcePresenter);
    }

    @Override
    public void inject(RecyclerScrollListener recyclerScrollListener) {
      injectRecyclerScrollListener(recyclerScrollListener);
    }

    @Override
    public void inject(ShortsPresenter shortsPresenter) {
      injectShortsPresenter(shortsPresenter);
    }

    @Override
    public void inject(ru.renritec.app.RtApp rtApp) {
      injectRtApp(rtApp);
    }

    @Override
    public void inject(DebugPanelFragment debugPanelFragment) {
    }

    @Override
    public void inject(CollapsibleTv3NavProfileMenuItem collapsibleTv3NavProfileMenuItem) {
    }

    @Override
    public void inject(PlayerPresenter playerPresenter) {
      injectPlayerPresenter(playerPresenter);
    }

    @Override
    public void inject(ShowcasePresenter showcasePresenter) {
      injectShowcasePresenter(showcasePresenter);
    }

    @Override
    public void inject(SubscriptionsPresenter subscriptionsPresenter) {
      injectSubscriptionsPresenter(subscriptionsPresenter);
    }

    @Override
    public void inject(ChannelDescriptionView channelDescriptionView) {
      injectChannelDescriptionView(channelDescriptionView);
    }

    @Override
    public void inject(ProjectInfoView projectInfoView) {
      injectProjectInfoView(projectInfoView);
    }

    @Override
    public void inject(TvSearchResultsFragment tvSearchResultsFragment) {
      injectTvSearchResultsFragment(tvSearchResultsFragment);
    }

    @Override
    public void inject(VideoView videoView) {
    }

    @Override
    public void inject(PlaylistVideoView playlistVideoView) {
    }

    @Override
    public void inject(PlayerViewModel playerViewModel) {
      injectPlayerViewModel(playerViewModel);
    }

    @Override
    public void inject(ChannelDescriptionFragment channelDescriptionFragment) {
      injectChannelDescriptionFragment(channelDescriptionFragment);
    }

    @Override
    public void inject(TvPlaylistFragment tvPlaylistFragment) {
      injectTvPlaylistFragment(tvPlaylistFragment);
    }

    @Override
    public void inject(TvPlaylistViewModel tvPlaylistViewModel) {
      injectTvPlaylistViewModel(tvPlaylistViewModel);
    }

    @Override
    public void inject(YappyPresenter yappyPresenter) {
      injectYappyPresenter(yappyPresenter);
    }

    @Override
    public void inject(ChannelInfoPresenter channelInfoPresenter) {
    }

    @Override
    public CellStylesProvider getCellStyleProvider() {
      return provideCellStylesProvider.get();
    }

    @Override
    public void inject(AuthSubmenu authSubmenu) {
    }

    @Override
    public void inject(ScrollEventHandler scrollEventHandler) {
    }

    /**
     * Six members; the context, managers, flavour config and analytics all come from cached
     * providers, so every FeedPresenter shares them.
     */
    @CanIgnoreReturnValue
    public final FeedPresenter injectFeedPresenter(FeedPresenter instance) {
      FeedPresenter_MembersInjector.injectSubscriptionsManager(instance, provideSubscriptionsManagerProvider.get());
      FeedPresenter_MembersInjector.injectContext(instance, providedAppContextProvider.get());
      FeedPresenter_MembersInjector.injectFavouritesManager(instance, providedFavouriteManagerProvider.get());
      FeedPresenter_MembersInjector.injectFlavourConfig(instance, provideFlavourConfigProvider.get());
      FeedPresenter_MembersInjector.injectPushAnalyticsLogger(instance, providePushAnalyticsLoggerProvider.get());
      FeedPresenter_MembersInjector.injectStubAnalytic(instance, provideStubAnalyticProvider.get());
      return instance;
    }

    /**
     * Mixes three kinds of input: cached instances; values built afresh on each call (the user
     * agent, auth analytics tracker and visitor interceptor); and raw providers for RuPassAuth and
     * the CoreRuPass manager, looked up later.
     */
    @CanIgnoreReturnValue
    public final RootPresenter injectRootPresenter(RootPresenter instance) {
      RootPresenter_MembersInjector.injectContext(instance, providedAppContextProvider.get());
      RootPresenter_MembersInjector.injectFlavourConfig(instance, provideFlavourConfigProvider.get());
      RootPresenter_MembersInjector.injectEndpoint(instance, provideRenritecEndpointProvider.get());
      // Calls the module method directly rather than through provideCustomUserAgentProvider; both
      // run the same uncached method.
      RootPresenter_MembersInjector.injectUserAgent(instance, RtModule_ProvideCustomUserAgentFactory.provideCustomUserAgent(rtModule));
      RootPresenter_MembersInjector.injectSubscriptionsManager(instance, provideSubscriptionsManagerProvider.get());
      RootPresenter_MembersInjector.injectRuPassAuthProvider(instance, provideRuPassAuthProvider);
      RootPresenter_MembersInjector.injectCoreRuPassAuthorizationManagerProvider(instance, provideRuPassAuthorizationManagerProvider);
      RootPresenter_MembersInjector.injectAuthAnalyticsTracker(instance, authAnalyticsTracker());
      RootPresenter_MembersInjector.injectPushAnalyticsLogger(instance, providePushAnalyticsLoggerProvider.get());
      RootPresenter_MembersInjector.injectPopupNotificationManager(instance, providePopupNotificationManagerProvider.get());
      // Uses visitorIdInterceptor(), so each RootPresenter gets its own interceptor built around
      // the shared authorization-manager provider.
      RootPresenter_MembersInjector.injectVisitorIdInterceptor(instance, visitorIdInterceptor());
      RootPresenter_MembersInjector.injectPlayerRootPresenterHelper(instance, providePlayerRootPresenterHelperProvider.get());
      return instance;
    }

    /**
     * A direct call equivalent to one get() on the visitor-interceptor delegate: the module method
     * receives the cached authorization-manager provider, and nothing here caches the result.
     */
    public final VisitorIdInterceptor visitorIdInterceptor() {
      return RtModule_ProvideVisitorIdInterceptorFactory.provideVisitorIdInterceptor(rtModule, provideAuthorizationManagerProvider);
    }

    /**
     * The context is read twice for two members, but both reads hit the same cached provider, so
     * both members hold one object.
     */
    @CanIgnoreReturnValue
    public final MainPresenter injectMainPresenter(MainPresenter instance) {
      MainPresenter_MembersInjector.injectApplicationContext(instance, providedAppContextProvider.get());
      MainPresenter_MembersInjector.injectRuPassAuth(instance, provideRuPassAuthProvider.get());
      MainPresenter_MembersInjector.injectContext(instance, providedAppContextProvider.get());
      return instance;
    }

    /**
     * All five values come from cached providers, including the products manager built on the
     * network client and shared scope.
     */
    @CanIgnoreReturnValue
    public final TabsFragmentPresenter injectTabsFragmentPresenter(TabsFragmentPresenter instance) {
      TabsFragmentPresenter_MembersInjector.injectContext(instance, providedAppContextProvider.get());
      TabsFragmentPresenter_MembersInjector.injectFlavourConfig(instance, provideFlavourConfigProvider.get());
      TabsFragmentPresenter_MembersInjector.injectEndpoint(instance, provideRenritecEndpointProvider.get());
      TabsFragmentPresenter_MembersInjector.injectSubscriptionManager(instance, provideSubscriptionsManagerProvider.get());
      TabsFragmentPresenter_MembersInjector.injectProductsManager(instance, provideProductManagerProvider.get());
      return instance;
    }

    /**
     * Both values are cached; the subscription manager is the same one the presenters and playlist
     * screens receive.
     */
    @CanIgnoreReturnValue
    public final MainTabChannelTabLoader injectMainTabChannelTabLoader(
        MainTabChannelTabLoader instance) {
      MainTabChannelTabLoader_MembersInjector.injectApplicationContext(instance, providedAppContextProvider.get());
      MainTabChannelTabLoader_MembersInjector.injectSubscriptionManager(instance, provideSubscriptionsManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final CardFilmPresenter injectCardFilmPresenter(CardFilmPresenter instance) {
      CardFilmPresenter_MembersInjector.injectSubscriptionManager(instance, provideSubscriptionsManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final SubscriptionsCellPresenter injectSubscriptionsCellPresenter(
        SubscriptionsCellPresenter instance) {
      SubscriptionsCellPresenter_MembersInjector.injectStubAnalytic(instance, provideStubAnalyticProvider.get());
      return instance;
    }

    /**
     * The push-disabled manager is cached and built with the cached push-analytics-logger
     * provider, the same provider PushDisabledPresenter and PushDisabledDialog read.
     */
    @CanIgnoreReturnValue
    public final PushDisabledCellPresenter injectPushDisabledCellPresenter(
        PushDisabledCellPresenter instance) {
      PushDisabledCellPresenter_MembersInjector.injectPushDisabledManager(instance, providedPushDisabledManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final VideoActionSubmenu injectVideoActionSubmenu(VideoActionSubmenu instance) {
      VideoActionSubmenu_MembersInjector.injectFavouritesManager(instance, providedFavouriteManagerProvider.get());
      return instance;
    }

    /**
     * The flavour config, favourites and views manager are all cached and shared with the other
     * feed presenters that take them.
     */
    @CanIgnoreReturnValue
    public final VideoResourcePresenter injectVideoResourcePresenter(VideoResourcePresenter instance) {
      VideoResourcePresenter_MembersInjector.injectConfig(instance, provideFlavourConfigProvider.get());
      VideoResourcePresenter_MembersInjector.injectFavouritesManager(instance, providedFavouriteManagerProvider.get());
      VideoResourcePresenter_MembersInjector.injectViewManager(instance, providedViewsManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final ChannelHeaderCellPresenter injectChannelHeaderCellPresenter(
        ChannelHeaderCellPresenter instance) {
      ChannelHeaderCellPresenter_MembersInjector.injectSubscriptionManager(instance, provideSubscriptionsManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final PushDisabledPresenter injectPushDisabledPresenter(PushDisabledPresenter instance) {
      PushDisabledPresenter_MembersInjector.injectContext(instance, providedAppContextProvider.get());
      PushDisabledPresenter_MembersInjector.injectPushAnalyticsLogger(instance, providePushAnalyticsLoggerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final PushDisabledDialog injectPushDisabledDialog(PushDisabledDialog instance) {
      PushDisabledDialog_MembersInjector.injectPushAnalyticsLogger(instance, providePushAnalyticsLoggerProvider.get());
      PushDisabledDialog_MembersInjector.injectContext(instance, providedAppContextProvider.get());
      return instance;
    }

    /**
     * All three values are cached; the launch tracker and deeplink manager are the same ones the
     * splash subcomponent's view-model factory receives.
     */
    @CanIgnoreReturnValue
    public final CoreSplashViewModel injectCoreSplashViewModel(CoreSplashViewModel instance) {
      CoreSplashViewModel_MembersInjector.injectContext(instance, providedAppContextProvider.get());
      CoreSplashViewModel_MembersInjector.injectLaunchTracker(instance, provideLaunchTrackerProvider.get());
      CoreSplashViewModel_MembersInjector.injectDeferredDeeplinkManager(instance, provideDeferredDeeplinkManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final CorePlaylistFragment injectCorePlaylistFragment(CorePlaylistFragment instance) {
      CorePlaylistFragment_MembersInjector.injectSubscriptionManager(instance, provideSubscriptionsManagerProvider.get());
      return instance;
    }

    /**
     * Also receives the cached dispatchers, unlike VideoResourcePresenter, which takes favourites
     * instead.
     */
    @CanIgnoreReturnValue
    public final MyVideoResourcePresenter injectMyVideoResourcePresenter(
        MyVideoResourcePresenter instance) {
      MyVideoResourcePresenter_MembersInjector.injectConfig(instance, provideFlavourConfigProvider.get());
      MyVideoResourcePresenter_MembersInjector.injectViewManager(instance, providedViewsManagerProvider.get());
      MyVideoResourcePresenter_MembersInjector.injectDispatchersProvider(instance, provideDispatchersProvider.get());
      return instance;
    }

    /**
     * Receives a Lazy rather than an instance: DoubleCheck.lazy defers the first get() until the
     * listener asks for the reducer and then keeps it, and since the underlying provider is cached
     * too, every listener ends up with one reducer.
     */
    @CanIgnoreReturnValue
    public final RecyclerScrollListener injectRecyclerScrollListener(RecyclerScrollListener instance) {
      RecyclerScrollListener_MembersInjector.injectEventReducer(instance, (DoubleCheck.lazy(provideRecScrollEventReducerProvider)));
      return instance;
    }

    @CanIgnoreReturnValue
    public final ShortsPresenter injectShortsPresenter(ShortsPresenter instance) {
      ShortsPresenter_MembersInjector.injectConfig(instance, provideFlavourConfigProvider.get());
      ShortsPresenter_MembersInjector.injectFavouritesManager(instance, providedFavouriteManagerProvider.get());
      return instance;
    }

    /**
     * Sets members declared in two classes: the rutubecore RtApp injector sets the base-class
     * member and the app-level injector sets the subclass ones; each dispatching injector comes
     * from a separate call, so the two members hold different injector objects built over equal
     * maps.
     */
    @CanIgnoreReturnValue
    public final ru.renritec.app.RtApp injectRtApp(ru.renritec.app.RtApp instance) {
      RtApp_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      ru.renritec.app.RtApp_MembersInjector.injectRtAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // If no earlier request made it, this get() creates the dependency-module object and caches
      // it for the life of the component.
      ru.renritec.app.RtApp_MembersInjector.injectDaggersDependencyModuleProvider(instance, daggersDependencyModuleProvider.get());
      return instance;
    }

    /**
     * Eight members; the user agent, visitor interceptor and recommendation URL provider are built
     * on each call, and the rest come from cached providers.
     */
    @CanIgnoreReturnValue
    public final PlayerPresenter injectPlayerPresenter(PlayerPresenter instance) {
      PlayerPresenter_MembersInjector.injectAppContext(instance, providedAppContextProvider.get());
      PlayerPresenter_MembersInjector.injectRenritecEndpoint(instance, provideRenritecEndpointProvider.get());
      PlayerPresenter_MembersInjector.injectCustomUserAgent(instance, RtModule_ProvideCustomUserAgentFactory.provideCustomUserAgent(rtModule));
      PlayerPresenter_MembersInjector.injectLogEventDispatcher(instance, provideLogEventDispatcherProvider.get());
      PlayerPresenter_MembersInjector.injectDispatchers(instance, provideDispatchersProvider.get());
      PlayerPresenter_MembersInjector.injectVisitorIdInterceptor(instance, visitorIdInterceptor());
      PlayerPresenter_MembersInjector.injectFlavourConfig(instance, provideFlavourConfigProvider.get());
      PlayerPresenter_MembersInjector.injectRecommendationUrlProvider(instance, recommendationUrlProvider());
      return instance;
    }

    /**
     * Uncached: remote config is cached, but the feature provider built around it is created anew
     * on each call.
     */
    public final FeatureProvider featureProvider() {
      return AppModule_ProvideFeatureProviderFactory.provideFeatureProvider(appModule, provideRemoteConfigProvider.get());
    }

    /**
     * Builds a new FeatureProvider through featureProvider() on each call and passes it to the
     * core feature module method.
     */
    public final CoreFeatureProvider coreFeatureProvider() {
      return AppModule_ProvideCoreFeatureProviderFactory.provideCoreFeatureProvider(appModule, featureProvider());
    }

    /**
     * Example: each PlayerPresenter injection calls this once, which runs featureProvider(),
     * coreFeatureProvider() and then the recommendation module method, reusing only the cached
     * endpoint and remote config.
     */
    public final RecommendationUrlProvider recommendationUrlProvider() {
      return RtModule_ProvideRecommendationUrlProviderFactory.provideRecommendationUrlProvider(rtModule, provideRenritecEndpointProvider.get(), coreFeatureProvider());
    }

    /**
     * The static data source is built per call, so Showcase and Subscriptions presenters each get
     * their own, both made from the same cached resources provider.
     */
    @CanIgnoreReturnValue
    public final ShowcasePresenter injectShowcasePresenter(ShowcasePresenter instance) {
      ShowcasePresenter_MembersInjector.injectEndpoint(instance, provideRenritecEndpointProvider.get());
      ShowcasePresenter_MembersInjector.injectStaticDataSource(instance, staticDataSource());
      ShowcasePresenter_MembersInjector.injectFavouritesManager(instance, providedFavouriteManagerProvider.get());
      ShowcasePresenter_MembersInjector.injectRouter(instance, provideRouterProvider.get());
      return instance;
    }

    /**
     * Uses the ru.renritec.core ResourcesProvider, not the multiplatform one, and does not cache
     * the result.
     */
    public final StaticDataSource staticDataSource() {
      return AppModule_ProvideStaticDataSourceFactory.provideStaticDataSource(appModule, provideResourcesProvider2.get());
    }

    @CanIgnoreReturnValue
    public final SubscriptionsPresenter injectSubscriptionsPresenter(SubscriptionsPresenter instance) {
      SubscriptionsPresenter_MembersInjector.injectEndpoint(instance, provideRenritecEndpointProvider.get());
      SubscriptionsPresenter_MembersInjector.injectStaticDataSource(instance, staticDataSource());
      SubscriptionsPresenter_MembersInjector.injectSubscriptionsManager(instance, provideSubscriptionsManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final ChannelDescriptionView injectChannelDescriptionView(ChannelDescriptionView instance) {
      ChannelDescriptionView_MembersInjector.injectRouter(instance, provideRouterProvider.get());
      return instance;
    }

    /**
     * The authorization manager comes from authorizationManager() rather than the provider field,
     * but both run the same KMP module method on the cached core manager.
     */
    @CanIgnoreReturnValue
    public final ProjectInfoView injectProjectInfoView(ProjectInfoView instance) {
      ProjectInfoView_MembersInjector.injectAuthorizationManager(instance, authorizationManager());
      ProjectInfoView_MembersInjector.injectSubscriptionManager(instance, provideSubscriptionsManagerProvider.get());
      ProjectInfoView_MembersInjector.injectRouter(instance, provideRouterProvider.get());
      ProjectInfoView_MembersInjector.injectEndpoint(instance, provideRenritecEndpointProvider.get());
      return instance;
    }

    /**
     * A direct call matching one get() on provideMultiplatformAuthorizationManagerProvider: the
     * cached core manager goes to the KMP module method, and nothing here caches the result.
     */
    public final ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager authorizationManager(
        ) {
      return KMPModule_ProvideMultiplatformAuthorizationManagerFactory.provideMultiplatformAuthorizationManager(kMPModule, provideAuthorizationManagerProvider.get());
    }

    @CanIgnoreReturnValue
    public final TvSearchResultsFragment injectTvSearchResultsFragment(TvSearchResultsFragment instance) {
      TvSearchResultsFragment_MembersInjector.injectRouter(instance, provideRouterProvider.get());
      return instance;
    }

    /**
     * Same authorization, subscription and router members as ProjectInfoView, with favourites in
     * place of the endpoint.
     */
    @CanIgnoreReturnValue
    public final PlayerViewModel injectPlayerViewModel(PlayerViewModel instance) {
      PlayerViewModel_MembersInjector.injectAuthorizationManager(instance, authorizationManager());
      PlayerViewModel_MembersInjector.injectFavouritesManager(instance, providedFavouriteManagerProvider.get());
      PlayerViewModel_MembersInjector.injectSubscriptionManager(instance, provideSubscriptionsManagerProvider.get());
      PlayerViewModel_MembersInjector.injectRouter(instance, provideRouterProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final ChannelDescriptionFragment injectChannelDescriptionFragment(
        ChannelDescriptionFragment instance) {
      ChannelDescriptionFragment_MembersInjector.injectRouter(instance, provideRouterProvider.get());
      return instance;
    }

    /**
     * Uses the CorePlaylistFragment injector, so a TvPlaylistFragment gets only the member
     * declared there, the cached subscription manager.
     */
    @CanIgnoreReturnValue
    public final TvPlaylistFragment injectTvPlaylistFragment(TvPlaylistFragment instance) {
      CorePlaylistFragment_MembersInjector.injectSubscriptionManager(instance, provideSubscriptionsManagerProvider.get());
      return instance;
    }

    /**
     * Both values are cached and shared with the fragments and presenters that also take them.
     */
    @CanIgnoreReturnValue
    public final TvPlaylistViewModel injectTvPlaylistViewModel(TvPlaylistViewModel instance) {
      TvPlaylistViewModel_MembersInjector.injectSubscriptionsManager(instance, provideSubscriptionsManagerProvider.get());
      TvPlaylistViewModel_MembersInjector.injectRouter(instance, provideRouterProvider.get());
      return instance;
    }

    /**
     * Only the cached flavour config is set.
     */
    @CanIgnoreReturnValue
    public final YappyPresenter injectYappyPresenter(YappyPresenter instance) {
      YappyPresenter_MembersInjector.injectConfig(instance, provideFlavourConfigProvider.get());
      return instance;
    }
  }

  // The provider in initialize2 builds a new one on each request; it holds the application
  // component, so each subcomponent it creates reads the same app-level providers.
  public static final class SplashActivitySubcomponentFactory implements SplashActivitySubcomponent.Factory {
    public final AppComponentImpl appComponentImpl;

    public SplashActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Rejects a null activity with a NullPointerException, then creates a fresh SplashScreenModule
     * for each subcomponent, so no module instance carries over between splash screens.
     */
    @Override
    public SplashActivitySubcomponent create(SplashActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SplashActivitySubcomponentImpl(appComponentImpl, new SplashScreenModule(), activity);
    }
  }

  // Per-activity graph for one SplashActivity: it keeps the activity and its module so
  // viewModelInjectSplashViewModel can hand both to the module method.
  public static final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
    public final SplashScreenModule splashScreenModule;

    public final SplashActivity splashActivity;

    public final AppComponentImpl appComponentImpl;

    public final SplashActivitySubcomponentImpl splashActivitySubcomponentImpl = this;

    /**
     * Uncached and owned by this subcomponent; each get() builds a SplashViewModel from four
     * cached app-level providers.
     */
    public Provider<SplashViewModel> splashViewModelProvider;

    /**
     * The component field is assigned before initialize runs, because initialize reads its
     * providers.
     */
    public SplashActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        SplashScreenModule splashScreenModuleParam, SplashActivity splashActivityParam) {
      this.appComponentImpl = appComponentImpl;
      this.splashScreenModule = splashScreenModuleParam;
      this.splashActivity = splashActivityParam;
      initialize(splashScreenModuleParam, splashActivityParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SplashScreenModule splashScreenModuleParam,
        final SplashActivity splashActivityParam) {
      // Each splash subcomponent makes its own factory, but all four inputs are the app's cached
      // providers, so every SplashViewModel built here shares remote config, context, launch
      // tracker and deeplink manager.
      this.splashViewModelProvider = SplashViewModel_Factory.create(appComponentImpl.provideRemoteConfigProvider, appComponentImpl.providedAppContextProvider, appComponentImpl.provideLaunchTrackerProvider, appComponentImpl.provideDeferredDeeplinkManagerProvider);
    }

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    /**
     * Leaves the choice of instance to the splash module: it passes the activity and the provider
     * rather than a built view model, so the module decides whether and when get() is called.
     */
    public final SplashViewModel viewModelInjectSplashViewModel() {
      return SplashScreenModule_ProvideSplashViewModel$android_rustoreReleaseFactory.provideSplashViewModel$android_rustoreRelease(splashScreenModule, splashActivity, splashViewModelProvider);
    }

    /**
     * First sets the member declared for CoreSplashActivity with a newly built dispatching
     * injector, then the SplashActivity view model.
     */
    @CanIgnoreReturnValue
    public final SplashActivity injectSplashActivity(SplashActivity instance) {
      CoreSplashActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfObject());
      SplashActivity_MembersInjector.injectViewModel(instance, viewModelInjectSplashViewModel());
      return instance;
    }
  }

  // Like the splash factory, it is created per request and bound to the application component; it
  // needs no module.
  public static final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Factory {
    public final AppComponentImpl appComponentImpl;

    public MainActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * A null activity fails with a NullPointerException before any subcomponent is built.
     */
    @Override
    public MainActivitySubcomponent create(MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  // Keeps only the application component, and every member it injects comes from app-level
  // providers, so no object here is tied to a single MainActivity.
  public static final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    public final AppComponentImpl appComponentImpl;

    public final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

    public MainActivitySubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivity mainActivityParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Sets the same five members as AppComponentImpl.injectMainActivity, read through the stored
     * component; keep the two in step when MainActivity's injected members change.
     */
    @CanIgnoreReturnValue
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectPopupNotificationManager(instance, appComponentImpl.providePopupNotificationManagerProvider.get());
      MainActivity_MembersInjector.injectEndpoint(instance, appComponentImpl.provideRenritecEndpointProvider.get());
      MainActivity_MembersInjector.injectRouter(instance, appComponentImpl.provideRouterProvider.get());
      MainActivity_MembersInjector.injectRuPassAuthProvider(instance, appComponentImpl.provideRuPassAuthProvider);
      MainActivity_MembersInjector.injectCoreRuPassAuthorizationManagerProvider(instance, appComponentImpl.provideRuPassAuthorizationManagerProvider);
      return instance;
    }
  }
}

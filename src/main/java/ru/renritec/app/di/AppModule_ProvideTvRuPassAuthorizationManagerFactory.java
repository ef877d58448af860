/*
 * Assembles the RuPassAuthorizationManager returned by
 * AppModule.provideTvRuPassAuthorizationManager from six dependencies: a network client, an
 * RtNetworkExecutor, RuPassAuth, authorized-user storage, coroutine dispatchers and an analytics
 * tracker. Each dependency sits behind a Provider field set once in the constructor. get()
 * resolves all six and forwards them, with the module, to the static provide method, which
 * delegates to AppModule and rejects a null result. The type returned is the
 * RuPassAuthorizationManager that the core-typed RuPass factory takes as its input.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.app.manager.analytics.auth.RuPassAuthAnalyticsTracker;
import ru.renritec.app.manager.auth.RuPassAuthorizationManager;
import ru.renritec.authorization.AuthorizedUserStorage;
import ru.renritec.core.coroutines.DispatchersProvider;
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient;
import ru.renritec.rupassauth.api.RuPassAuth;
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor;

public final class AppModule_ProvideTvRuPassAuthorizationManagerFactory implements Provider {
  public final AppModule module;

  public final Provider<NetworkClient> networkClientProvider;

  /**
   * A NetworkClient and an RtNetworkExecutor are both required. They are separate bindings, and
   * the module receives both.
   */
  public final Provider<RtNetworkExecutor> networkExecutorProvider;

  public final Provider<RuPassAuth> ruPassAuthProvider;

  public final Provider<AuthorizedUserStorage> authorizedUserStorageProvider;

  public final Provider<DispatchersProvider> dispatchersProvider;

  public final Provider<RuPassAuthAnalyticsTracker> ruPassAuthAnalyticsTrackerProvider;

  public AppModule_ProvideTvRuPassAuthorizationManagerFactory(AppModule module,
      Provider<NetworkClient> networkClientProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider, Provider<RuPassAuth> ruPassAuthProvider,
      Provider<AuthorizedUserStorage> authorizedUserStorageProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<RuPassAuthAnalyticsTracker> ruPassAuthAnalyticsTrackerProvider) {
    this.module = module;
    this.networkClientProvider = networkClientProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.ruPassAuthProvider = ruPassAuthProvider;
    this.authorizedUserStorageProvider = authorizedUserStorageProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.ruPassAuthAnalyticsTrackerProvider = ruPassAuthAnalyticsTrackerProvider;
  }

  @Override
  public RuPassAuthorizationManager get() {
    // All six providers are asked in argument order on every call, so each get() may yield a new
    // manager. Nothing is held between calls.
    return provideTvRuPassAuthorizationManager(module, networkClientProvider.get(), networkExecutorProvider.get(), ruPassAuthProvider.get(), authorizedUserStorageProvider.get(), dispatchersProvider.get(), ruPassAuthAnalyticsTrackerProvider.get());
  }

  /**
   * The six provider types are all distinct, so passing arguments in the wrong order fails to
   * compile rather than crossing two bindings.
   */
  public static AppModule_ProvideTvRuPassAuthorizationManagerFactory create(AppModule module,
      Provider<NetworkClient> networkClientProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<RuPassAuth> ruPassAuthProvider,
      Provider<AuthorizedUserStorage> authorizedUserStorageProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<RuPassAuthAnalyticsTracker> ruPassAuthAnalyticsTrackerProvider) {
    return new AppModule_ProvideTvRuPassAuthorizationManagerFactory(module, networkClientProvider, networkExecutorProvider, ruPassAuthProvider, authorizedUserStorageProvider, dispatchersProvider, ruPassAuthAnalyticsTrackerProvider);
  }

  public static RuPassAuthorizationManager provideTvRuPassAuthorizationManager(AppModule instance,
      NetworkClient networkClient, RtNetworkExecutor networkExecutor, RuPassAuth ruPassAuth,
      AuthorizedUserStorage authorizedUserStorage, DispatchersProvider dispatchersProviders,
      RuPassAuthAnalyticsTracker ruPassAuthAnalyticsTracker) {
    // Inputs pass through unchecked. Only the module's return value is tested, and a null raises
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTvRuPassAuthorizationManager(networkClient, networkExecutor, ruPassAuth, authorizedUserStorage, dispatchersProviders, ruPassAuthAnalyticsTracker));
  }
}

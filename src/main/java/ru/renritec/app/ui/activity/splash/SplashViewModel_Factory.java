/*
 * Creates SplashViewModel instances in two stages. The constructor receives only RemoteConfig, and
 * then the context, launch tracker and deferred deeplink manager are written through the core
 * splash view model's static injector. Every get builds a new view model and calls get once on
 * each of the four providers. The three member writes happen in the same order as in
 * SplashViewModel_MembersInjector.injectMembers, so both paths leave the view model with the same
 * members set.
 */
package ru.renritec.app.ui.activity.splash;

import android.content.Context;

import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig;
import ru.renritec.rutubecore.manager.deeplink.DeferredDeeplinkManager;
import ru.renritec.rutubecore.manager.launch.LaunchTracker;
import ru.renritec.rutubecore.ui.activity.splash.CoreSplashViewModel_MembersInjector;

public final class SplashViewModel_Factory implements Provider {
  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LaunchTracker> launchTrackerProvider;

  private final Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider;

  public SplashViewModel_Factory(Provider<RemoteConfig> remoteConfigProvider,
      Provider<Context> contextProvider, Provider<LaunchTracker> launchTrackerProvider,
      Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.contextProvider = contextProvider;
    this.launchTrackerProvider = launchTrackerProvider;
    this.deferredDeeplinkManagerProvider = deferredDeeplinkManagerProvider;
  }

  @Override
  public SplashViewModel get() {
    // The constructor runs before the three core members are set. Code reached from the
    // constructor therefore sees those members still unassigned; they are filled in by the next
    // three lines.
    SplashViewModel instance = newInstance(remoteConfigProvider.get());
    CoreSplashViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    CoreSplashViewModel_MembersInjector.injectLaunchTracker(instance, launchTrackerProvider.get());
    CoreSplashViewModel_MembersInjector.injectDeferredDeeplinkManager(instance, deferredDeeplinkManagerProvider.get());
    return instance;
  }

  /**
   * Wraps each javax.inject.Provider with Providers.asDaggerProvider before storing it. The two
   * create overloads differ only in parameter types, so passing dagger.internal.Provider arguments
   * selects the overload below, which stores them unwrapped.
   */
  public static SplashViewModel_Factory create(
      javax.inject.Provider<RemoteConfig> remoteConfigProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LaunchTracker> launchTrackerProvider,
      javax.inject.Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider) {
    return new SplashViewModel_Factory(Providers.asDaggerProvider(remoteConfigProvider), Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(launchTrackerProvider), Providers.asDaggerProvider(deferredDeeplinkManagerProvider));
  }

  public static SplashViewModel_Factory create(Provider<RemoteConfig> remoteConfigProvider,
      Provider<Context> contextProvider, Provider<LaunchTracker> launchTrackerProvider,
      Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider) {
    return new SplashViewModel_Factory(remoteConfigProvider, contextProvider, launchTrackerProvider, deferredDeeplinkManagerProvider);
  }

  /**
   * Returns a view model whose context, launch tracker and deferred deeplink manager are not yet
   * set. Only get, not this method, performs those three injections.
   */
  public static SplashViewModel newInstance(RemoteConfig remoteConfig) {
    return new SplashViewModel(remoteConfig);
  }
}

/*
 * Injects the context, launch tracker and deferred deeplink manager into an already constructed
 * SplashViewModel. Each write is delegated to the core splash view model's static injector. These
 * are the same three writes, in the same order, that SplashViewModel_Factory.get performs right
 * after construction, but here they are applied to an instance built elsewhere.
 */
package ru.renritec.app.ui.activity.splash;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.rutubecore.manager.deeplink.DeferredDeeplinkManager;
import ru.renritec.rutubecore.manager.launch.LaunchTracker;
import ru.renritec.rutubecore.ui.activity.splash.CoreSplashViewModel_MembersInjector;

public final class SplashViewModel_MembersInjector implements MembersInjector<SplashViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LaunchTracker> launchTrackerProvider;

  private final Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider;

  public SplashViewModel_MembersInjector(Provider<Context> contextProvider,
      Provider<LaunchTracker> launchTrackerProvider,
      Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider) {
    this.contextProvider = contextProvider;
    this.launchTrackerProvider = launchTrackerProvider;
    this.deferredDeeplinkManagerProvider = deferredDeeplinkManagerProvider;
  }

  public static MembersInjector<SplashViewModel> create(Provider<Context> contextProvider,
      Provider<LaunchTracker> launchTrackerProvider,
      Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider) {
    return new SplashViewModel_MembersInjector(contextProvider, launchTrackerProvider, deferredDeeplinkManagerProvider);
  }

  /**
   * Overload for javax.inject.Provider arguments. Each one is wrapped with
   * Providers.asDaggerProvider, so the fields always hold dagger.internal.Provider values.
   */
  public static MembersInjector<SplashViewModel> create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LaunchTracker> launchTrackerProvider,
      javax.inject.Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider) {
    return new SplashViewModel_MembersInjector(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(launchTrackerProvider), Providers.asDaggerProvider(deferredDeeplinkManagerProvider));
  }

  @Override
  public void injectMembers(SplashViewModel instance) {
    // Calls get once on each provider per injectMembers call. If one of these calls throws, the
    // members after it in this order stay unset.
    CoreSplashViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    CoreSplashViewModel_MembersInjector.injectLaunchTracker(instance, launchTrackerProvider.get());
    CoreSplashViewModel_MembersInjector.injectDeferredDeeplinkManager(instance, deferredDeeplinkManagerProvider.get());
  }
}

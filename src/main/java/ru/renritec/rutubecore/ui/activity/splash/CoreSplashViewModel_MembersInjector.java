/*
 * Injects three fields of a CoreSplashViewModel. injectMembers takes one value from each Dagger
 * provider in turn: context, then launch tracker, then deferred deeplink manager. Each static
 * setter assigns one field directly, and the setters can also be called on their own to fill a
 * single field.
 */
package ru.renritec.rutubecore.ui.activity.splash;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.rutubecore.manager.deeplink.DeferredDeeplinkManager;
import ru.renritec.rutubecore.manager.launch.LaunchTracker;

public final class CoreSplashViewModel_MembersInjector implements MembersInjector<CoreSplashViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LaunchTracker> launchTrackerProvider;

  private final Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider;

  public CoreSplashViewModel_MembersInjector(Provider<Context> contextProvider,
      Provider<LaunchTracker> launchTrackerProvider,
      Provider<DeferredDeeplinkManager> deferredDeeplinkManagerProvider) {
    this.contextProvider = contextProvider;
    this.launchTrackerProvider = launchTrackerProvider;
    this.deferredDeeplinkManagerProvider = deferredDeeplinkManagerProvider;
  }

  @Override
  public void injectMembers(CoreSplashViewModel instance) {
    // If a provider's get throws, the fields after it stay unset while the earlier ones keep their
    // new values.
    injectContext(instance, contextProvider.get());
    injectLaunchTracker(instance, launchTrackerProvider.get());
    injectDeferredDeeplinkManager(instance, deferredDeeplinkManagerProvider.get());
  }

  /**
   * Assigns without a null check, so a null passed here ends up in the field.
   */
  public static void injectContext(CoreSplashViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectLaunchTracker(CoreSplashViewModel instance,
      LaunchTracker launchTracker) {
    instance.launchTracker = launchTracker;
  }

  public static void injectDeferredDeeplinkManager(CoreSplashViewModel instance,
      DeferredDeeplinkManager deferredDeeplinkManager) {
    instance.deferredDeeplinkManager = deferredDeeplinkManager;
  }
}

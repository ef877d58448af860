/*
 * Supplies a DeferredDeeplinkManager by passing an AppConfig to
 * RtModule.provideDeferredDeeplinkManager. Storing the provider defers the AppConfig lookup until
 * get(), and a null manager from the module throws NullPointerException.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubecore.config.AppConfig;
import ru.renritec.rutubecore.manager.deeplink.DeferredDeeplinkManager;

public final class RtModule_ProvideDeferredDeeplinkManagerFactory implements Provider<DeferredDeeplinkManager> {
  public final RtModule module;

  public final Provider<AppConfig> appConfigProvider;

  public RtModule_ProvideDeferredDeeplinkManagerFactory(RtModule module,
      Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public DeferredDeeplinkManager get() {
    // AppConfig is fetched on each call, not once at construction, so each get() sees whatever
    // appConfigProvider returns at that moment.
    return provideDeferredDeeplinkManager(module, appConfigProvider.get());
  }

  public static RtModule_ProvideDeferredDeeplinkManagerFactory create(RtModule module,
      Provider<AppConfig> appConfigProvider) {
    return new RtModule_ProvideDeferredDeeplinkManagerFactory(module, appConfigProvider);
  }

  /**
   * Static entry point taking an AppConfig that is already resolved.
   */
  public static DeferredDeeplinkManager provideDeferredDeeplinkManager(RtModule instance,
                                                                       AppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeferredDeeplinkManager(appConfig));
  }
}

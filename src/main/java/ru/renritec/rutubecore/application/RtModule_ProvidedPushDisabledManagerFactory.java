/*
 * Supplies a PushDisabledManager made by RtModule.providedPushDisabledManager from a
 * PushAnalyticsLogger. The logger comes from pushAnalyticsLoggerProvider, a type that
 * RtModule_ProvidePushAnalyticsLoggerFactory implements, so that factory can feed this one.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger;
import ru.renritec.rutubecore.manager.push.PushDisabledManager;

public final class RtModule_ProvidedPushDisabledManagerFactory implements Provider<PushDisabledManager> {
  public final RtModule module;

  public final Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider;

  public RtModule_ProvidedPushDisabledManagerFactory(RtModule module,
      Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider) {
    this.module = module;
    this.pushAnalyticsLoggerProvider = pushAnalyticsLoggerProvider;
  }

  @Override
  public PushDisabledManager get() {
    // The logger is fetched on every get; fed by a provider that builds a new logger per call,
    // each manager made here gets its own logger.
    return providedPushDisabledManager(module, pushAnalyticsLoggerProvider.get());
  }

  public static RtModule_ProvidedPushDisabledManagerFactory create(RtModule module,
      Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider) {
    return new RtModule_ProvidedPushDisabledManagerFactory(module, pushAnalyticsLoggerProvider);
  }

  public static PushDisabledManager providedPushDisabledManager(RtModule instance,
      PushAnalyticsLogger pushAnalyticsLogger) {
    // Null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providedPushDisabledManager(pushAnalyticsLogger));
  }
}

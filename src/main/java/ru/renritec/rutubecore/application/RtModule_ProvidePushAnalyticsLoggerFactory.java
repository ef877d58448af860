/*
 * Builds a PushAnalyticsLogger on request by fetching an application Context and an
 * AuthorizationManager from their providers and handing both to
 * RtModule.providePushAnalyticsLogger. The constructor and create only store the three references,
 * so no dependency is resolved until get runs.
 */
package ru.renritec.rutubecore.application;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.authorization.AuthorizationManager;
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger;

public final class RtModule_ProvidePushAnalyticsLoggerFactory implements Provider<PushAnalyticsLogger> {
  public final RtModule module;

  public final Provider<Context> contextProvider;

  public final Provider<AuthorizationManager> authorizationManagerProvider;

  public RtModule_ProvidePushAnalyticsLoggerFactory(RtModule module,
      Provider<Context> contextProvider,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  @Override
  public PushAnalyticsLogger get() {
    // Each call resolves both providers again and calls the module method again, so this factory
    // itself keeps no instance between calls.
    return providePushAnalyticsLogger(module, contextProvider.get(), authorizationManagerProvider.get());
  }

  public static RtModule_ProvidePushAnalyticsLoggerFactory create(RtModule module,
      Provider<Context> contextProvider,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    return new RtModule_ProvidePushAnalyticsLoggerFactory(module, contextProvider, authorizationManagerProvider);
  }

  public static PushAnalyticsLogger providePushAnalyticsLogger(RtModule instance, Context context,
      AuthorizationManager authorizationManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive null from here.
    return Preconditions.checkNotNullFromProvides(instance.providePushAnalyticsLogger(context, authorizationManager));
  }
}

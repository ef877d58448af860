/*
 * Gives an existing PushDisabledPresenter a Context and a push analytics logger, resolving both
 * stored providers on each injectMembers call and assigning the values through static setters.
 */
package ru.renritec.rutubecore.ui.fragment.pushdisabled;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger;

public final class PushDisabledPresenter_MembersInjector implements MembersInjector<PushDisabledPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider;

  public PushDisabledPresenter_MembersInjector(Provider<Context> contextProvider,
      Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider) {
    this.contextProvider = contextProvider;
    this.pushAnalyticsLoggerProvider = pushAnalyticsLoggerProvider;
  }

  @Override
  public void injectMembers(PushDisabledPresenter instance) {
    // Here the context is assigned first and the logger second, the reverse of the dialog's
    // injector; a failing context provider leaves the logger unset.
    injectContext(instance, contextProvider.get());
    injectPushAnalyticsLogger(instance, pushAnalyticsLoggerProvider.get());
  }

  public static void injectContext(PushDisabledPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectPushAnalyticsLogger(PushDisabledPresenter instance,
      PushAnalyticsLogger pushAnalyticsLogger) {
    // Direct write, so pushAnalyticsLogger must be visible within this package.
    instance.pushAnalyticsLogger = pushAnalyticsLogger;
  }
}

/*
 * Wires a push analytics logger and a Context into an existing PushDisabledDialog. Both providers
 * are captured at construction and resolved on each injectMembers call, each value going through
 * its own static setter.
 */
package ru.renritec.rutubecore.ui.fragment.pushdisabled;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger;

public final class PushDisabledDialog_MembersInjector implements MembersInjector<PushDisabledDialog> {
  private final Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider;

  private final Provider<Context> contextProvider;

  public PushDisabledDialog_MembersInjector(Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider,
      Provider<Context> contextProvider) {
    this.pushAnalyticsLoggerProvider = pushAnalyticsLoggerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(PushDisabledDialog instance) {
    // The logger is set before the context; if the logger provider throws, the context field is
    // never assigned.
    injectPushAnalyticsLogger(instance, pushAnalyticsLoggerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPushAnalyticsLogger(PushDisabledDialog instance,
      PushAnalyticsLogger pushAnalyticsLogger) {
    instance.pushAnalyticsLogger = pushAnalyticsLogger;
  }

  /**
   * Public static setter, so the context can also be set on a ready dialog without the injector.
   */
  public static void injectContext(PushDisabledDialog instance, Context context) {
    instance.context = context;
  }
}

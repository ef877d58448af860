package ru.renritec.rutubecore.ui.fragment.pushdisabled;

import android.content.Context;

import dagger.MembersInjector;

import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger;

/**
 * Both setters write fields of the dialog directly and accept null without checking.
 */
public final class PushDisabledDialog_MembersInjector implements MembersInjector<PushDisabledDialog> {
  public static void injectPushAnalyticsLogger(PushDisabledDialog instance,
      PushAnalyticsLogger pushAnalyticsLogger) {
    instance.pushAnalyticsLogger = pushAnalyticsLogger;
  }

  public static void injectContext(PushDisabledDialog instance, Context context) {
    instance.context = context;
  }
}

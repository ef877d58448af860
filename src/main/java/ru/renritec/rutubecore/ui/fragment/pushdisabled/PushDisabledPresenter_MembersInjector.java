package ru.renritec.rutubecore.ui.fragment.pushdisabled;

import android.content.Context;

import dagger.MembersInjector;

import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger;

public final class PushDisabledPresenter_MembersInjector implements MembersInjector<PushDisabledPresenter> {
  /**
   * Same field names as the dialog's setters, but these write the presenter's own fields.
   */
  public static void injectContext(PushDisabledPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectPushAnalyticsLogger(PushDisabledPresenter instance,
      PushAnalyticsLogger pushAnalyticsLogger) {
    instance.pushAnalyticsLogger = pushAnalyticsLogger;
  }
}

/*
 * Offers AuthAnalyticsTracker only through the static method, which passes a
 * RuPassAuthAnalyticsTracker to the module and throws NullPointerException if the module returns
 * null.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.app.manager.analytics.auth.RuPassAuthAnalyticsTracker;
import ru.renritec.rutubecore.manager.analytics.auth.AuthAnalyticsTracker;

public final class AppModule_ProvideAuthAnalyticsTrackerFactory implements Provider<AuthAnalyticsTracker> {
  /**
   * get always throws, so this type works only through the static method and never as a live
   * provider.
   */
  @Override
  public AuthAnalyticsTracker get() {
    throw new IllegalStateException("ru.renritec.app.di.AppComponent cannot provide AuthAnalyticsTracker.");
  }

  public static AuthAnalyticsTracker provideAuthAnalyticsTracker(AppModule instance,
      RuPassAuthAnalyticsTracker tracker) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthAnalyticsTracker(tracker));
  }
}

/*
 * Supplies a RuPassAuthAnalyticsTracker straight from the module, with no dependencies. The static
 * method wraps the module call in the non-null check. Its result type is the tracker that both the
 * AuthAnalyticsTracker and RuPassAuth factories take as input.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.app.manager.analytics.auth.RuPassAuthAnalyticsTracker;

public final class AppModule_ProvideRuPassAuthAnalyticsTrackerFactory implements Provider<RuPassAuthAnalyticsTracker> {
  public final AppModule module;

  public AppModule_ProvideRuPassAuthAnalyticsTrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RuPassAuthAnalyticsTracker get() {
    return provideRuPassAuthAnalyticsTracker(module);
  }

  public static AppModule_ProvideRuPassAuthAnalyticsTrackerFactory create(AppModule module) {
    return new AppModule_ProvideRuPassAuthAnalyticsTrackerFactory(module);
  }

  public static RuPassAuthAnalyticsTracker provideRuPassAuthAnalyticsTracker(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRuPassAuthAnalyticsTracker());
  }
}

/*
 * Supplies an AppMetricIdProvider by calling the module's method on each get, with no caching.
 * Unlike the other module factories here, it skips the non-null check, so a null from the module
 * reaches the consumer unchanged.
 */
package ru.renritec.app.di;

import dagger.internal.Provider;

import org.jetbrains.annotations.Nullable;

import ru.renritec.rutubeapi.manager.prefs.AppMetricIdProvider;

public final class AppModule_ProvideAppMetricIdProviderFactory implements Provider<AppMetricIdProvider> {
  public final AppModule module;

  public AppModule_ProvideAppMetricIdProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public AppMetricIdProvider get() {
    return provideAppMetricIdProvider(module);
  }

  public static AppModule_ProvideAppMetricIdProviderFactory create(AppModule module) {
    return new AppModule_ProvideAppMetricIdProviderFactory(module);
  }

  @Nullable
  public static AppMetricIdProvider provideAppMetricIdProvider(AppModule instance) {
    return instance.provideAppMetricIdProvider();
  }
}

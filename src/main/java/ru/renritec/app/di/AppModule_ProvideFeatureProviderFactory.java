/*
 * Creates the TV FeatureProvider from a RemoteConfig, and its result type is what the
 * CoreFeatureProvider factory takes as input. get resolves the RemoteConfig and passes it through
 * the static method, where a null from the module raises NullPointerException. No instance is kept
 * between calls.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig;
import ru.renritec.multiplatform.shared.featuretoggle.tv.FeatureProvider;

public final class AppModule_ProvideFeatureProviderFactory implements Provider<FeatureProvider> {
  public final AppModule module;

  public final Provider<RemoteConfig> remoteConfigProvider;

  public AppModule_ProvideFeatureProviderFactory(AppModule module,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public FeatureProvider get() {
    return provideFeatureProvider(module, remoteConfigProvider.get());
  }

  public static AppModule_ProvideFeatureProviderFactory create(AppModule module,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new AppModule_ProvideFeatureProviderFactory(module, remoteConfigProvider);
  }

  /**
   * Callable without a factory instance when a RemoteConfig is already in hand; the null check on
   * the module's return still applies.
   */
  public static FeatureProvider provideFeatureProvider(AppModule instance,
      RemoteConfig remoteConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureProvider(remoteConfig));
  }
}

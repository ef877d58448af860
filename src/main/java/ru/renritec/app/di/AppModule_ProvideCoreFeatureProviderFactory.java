/*
 * Adapts the TV FeatureProvider into a CoreFeatureProvider by way of the module. get resolves the
 * FeatureProvider first; the static method then passes it to the module and throws
 * NullPointerException if the module returns null. Each get repeats both steps.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider;
import ru.renritec.multiplatform.shared.featuretoggle.tv.FeatureProvider;

public final class AppModule_ProvideCoreFeatureProviderFactory implements Provider<CoreFeatureProvider> {
  public final AppModule module;

  public final Provider<FeatureProvider> featureProvider;

  public AppModule_ProvideCoreFeatureProviderFactory(AppModule module,
      Provider<FeatureProvider> featureProvider) {
    this.module = module;
    this.featureProvider = featureProvider;
  }

  @Override
  public CoreFeatureProvider get() {
    return provideCoreFeatureProvider(module, featureProvider.get());
  }

  /**
   * create only stores its arguments; no dependency is resolved until get runs.
   */
  public static AppModule_ProvideCoreFeatureProviderFactory create(AppModule module,
      Provider<FeatureProvider> featureProvider) {
    return new AppModule_ProvideCoreFeatureProviderFactory(module, featureProvider);
  }

  public static CoreFeatureProvider provideCoreFeatureProvider(AppModule instance,
      FeatureProvider featureProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoreFeatureProvider(featureProvider));
  }
}

/*
 * Exposes only a static helper that calls RtModule.provideRecommendationUrlProvider with an
 * Endpoint and a CoreFeatureProvider and rejects a null result.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubecore.network.provider.RecommendationUrlProvider;

public abstract class RtModule_ProvideRecommendationUrlProviderFactory implements Provider<RecommendationUrlProvider> {
  /**
   * With a private constructor on an abstract class no instance exists, so callers supply both
   * dependencies themselves to the static method.
   */
  private RtModule_ProvideRecommendationUrlProviderFactory() {
  }

  public static RecommendationUrlProvider provideRecommendationUrlProvider(RtModule instance, Endpoint endpoint,
      CoreFeatureProvider coreFeatureProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRecommendationUrlProvider(endpoint, coreFeatureProvider));
  }
}

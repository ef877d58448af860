/*
 * Produces the Endpoint by reading an AppConfig and a FlavourConfig from their providers and
 * passing both to RtModule.provideRenritecEndpoint. The constructor and create only hold
 * references, so neither config is read until get is called.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubecore.config.AppConfig;
import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class RtModule_ProvideRenritecEndpointFactory implements Provider<Endpoint> {
  public final RtModule module;

  public final Provider<AppConfig> appConfigProvider;

  public final Provider<FlavourConfig> flavourConfigProvider;

  public RtModule_ProvideRenritecEndpointFactory(RtModule module,
      Provider<AppConfig> appConfigProvider, Provider<FlavourConfig> flavourConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
    this.flavourConfigProvider = flavourConfigProvider;
  }

  @Override
  public Endpoint get() {
    // Both providers are resolved on every call, AppConfig before FlavourConfig because Java
    // evaluates arguments left to right; nothing is cached here.
    return provideRenritecEndpoint(module, appConfigProvider.get(), flavourConfigProvider.get());
  }

  public static RtModule_ProvideRenritecEndpointFactory create(RtModule module,
      Provider<AppConfig> appConfigProvider, Provider<FlavourConfig> flavourConfigProvider) {
    return new RtModule_ProvideRenritecEndpointFactory(module, appConfigProvider, flavourConfigProvider);
  }

  /**
   * Static form for callers that already hold both configs and need no factory instance.
   */
  public static Endpoint provideRenritecEndpoint(RtModule instance, AppConfig appConfig,
      FlavourConfig flavourConfig) {
    // Throws NullPointerException if the module returns a null Endpoint.
    return Preconditions.checkNotNullFromProvides(instance.provideRenritecEndpoint(appConfig, flavourConfig));
  }
}

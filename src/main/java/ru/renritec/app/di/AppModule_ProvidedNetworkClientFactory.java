/*
 * Builds the NetworkClient from five inputs: a user-agent string, RuPassAuth, FlavourConfig, an
 * install UUID provider and a PangolinPathProvider. Each is resolved through a Provider when get()
 * runs and passed to AppModule.providedNetworkClient. NetworkClient is also the type that the
 * subscriptions and TV RuPass factories take as input.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider;
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient;
import ru.renritec.rupassauth.api.RuPassAuth;
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider;
import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class AppModule_ProvidedNetworkClientFactory implements Provider {
  public final AppModule module;

  public final Provider<String> userAgentProvider;

  public final Provider<RuPassAuth> ruPassAuthProvider;

  public final Provider<FlavourConfig> flavourConfigProvider;

  /**
   * A provider of a provider: get() yields the IInstallUUIDProvider object itself, not an id, and
   * that object is what the module receives.
   */
  public final Provider<IInstallUUIDProvider> installUUIDProvider;

  public final Provider<PangolinPathProvider> pangolinPathProvider;

  public AppModule_ProvidedNetworkClientFactory(AppModule module,
      Provider<String> userAgentProvider, Provider<RuPassAuth> ruPassAuthProvider,
      Provider<FlavourConfig> flavourConfigProvider,
      Provider<IInstallUUIDProvider> installUUIDProvider,
      Provider<PangolinPathProvider> pangolinPathProvider) {
    this.module = module;
    this.userAgentProvider = userAgentProvider;
    this.ruPassAuthProvider = ruPassAuthProvider;
    this.flavourConfigProvider = flavourConfigProvider;
    this.installUUIDProvider = installUUIDProvider;
    this.pangolinPathProvider = pangolinPathProvider;
  }

  @Override
  public NetworkClient get() {
    // Every call resolves all five inputs again, and the factory caches no client.
    return providedNetworkClient(module, userAgentProvider.get(), ruPassAuthProvider.get(), flavourConfigProvider.get(), installUUIDProvider.get(), pangolinPathProvider.get());
  }

  public static AppModule_ProvidedNetworkClientFactory create(AppModule module,
      Provider<String> userAgentProvider, Provider<RuPassAuth> ruPassAuthProvider,
      Provider<FlavourConfig> flavourConfigProvider,
      Provider<IInstallUUIDProvider> installUUIDProvider,
      Provider<PangolinPathProvider> pangolinPathProvider) {
    return new AppModule_ProvidedNetworkClientFactory(module, userAgentProvider, ruPassAuthProvider, flavourConfigProvider, installUUIDProvider, pangolinPathProvider);
  }

  /**
   * The five inputs are forwarded as given, in the order the module method declares. A null from
   * the module triggers NullPointerException.
   */
  public static NetworkClient providedNetworkClient(AppModule instance, String userAgent,
      RuPassAuth ruPassAuth, FlavourConfig flavourConfig,
      IInstallUUIDProvider installUUIDProvider, PangolinPathProvider pangolinPathProvider) {
    return Preconditions.checkNotNullFromProvides(instance.providedNetworkClient(userAgent, ruPassAuth, flavourConfig, installUUIDProvider, pangolinPathProvider));
  }
}

/*
 * Builds AppConfig from three dependencies: a FlavourConfig, a SettingsProvider and a
 * RenritecHostProvider. get resolves each dependency provider, then hands all three to the
 * module's provideConfig through the static method, which rejects a null result with
 * NullPointerException. Nothing is cached here, so each get repeats both the resolution and the
 * module call.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;
import ru.renritec.rutubecore.config.AppConfig;
import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class AppModule_ProvideConfigFactory implements Provider<AppConfig> {
  public final AppModule module;

  public final Provider<FlavourConfig> flavourConfigProvider;

  public final Provider<SettingsProvider> settingsProvider;

  public final Provider<RenritecHostProvider> hostProvider;

  public AppModule_ProvideConfigFactory(AppModule module,
      Provider<FlavourConfig> flavourConfigProvider, Provider<SettingsProvider> settingsProvider,
      Provider<RenritecHostProvider> hostProvider) {
    this.module = module;
    this.flavourConfigProvider = flavourConfigProvider;
    this.settingsProvider = settingsProvider;
    this.hostProvider = hostProvider;
  }

  @Override
  public AppConfig get() {
    // Java evaluates arguments left to right, so the flavour config is resolved before settings
    // and host, and any side effects of those providers happen in that order.
    return provideConfig(module, flavourConfigProvider.get(), settingsProvider.get(), hostProvider.get());
  }

  public static AppModule_ProvideConfigFactory create(AppModule module,
      Provider<FlavourConfig> flavourConfigProvider, Provider<SettingsProvider> settingsProvider,
      Provider<RenritecHostProvider> hostProvider) {
    return new AppModule_ProvideConfigFactory(module, flavourConfigProvider, settingsProvider, hostProvider);
  }

  public static AppConfig provideConfig(AppModule instance, FlavourConfig flavourConfig,
      SettingsProvider settingsProvider, RenritecHostProvider hostProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfig(flavourConfig, settingsProvider, hostProvider));
  }
}

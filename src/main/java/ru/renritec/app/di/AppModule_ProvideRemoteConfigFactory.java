/*
 * Builds RemoteConfig from the module using the application CoroutineScope and a SettingsProvider.
 * get resolves the scope first and the settings second, then the static method calls the module
 * and turns a null return into NullPointerException. Each get repeats this, since the factory
 * caches nothing.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig;
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;

public final class AppModule_ProvideRemoteConfigFactory implements Provider<RemoteConfig> {
  public final AppModule module;

  public final Provider<CoroutineScope> applicationScopeProvider;

  public final Provider<SettingsProvider> settingsProvider;

  public AppModule_ProvideRemoteConfigFactory(AppModule module,
      Provider<CoroutineScope> applicationScopeProvider, Provider<SettingsProvider> settingsProvider) {
    this.module = module;
    this.applicationScopeProvider = applicationScopeProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public RemoteConfig get() {
    return provideRemoteConfig(module, applicationScopeProvider.get(), settingsProvider.get());
  }

  /**
   * create only records the module and the two providers; neither dependency is touched until get
   * runs.
   */
  public static AppModule_ProvideRemoteConfigFactory create(AppModule module,
      Provider<CoroutineScope> applicationScopeProvider, Provider<SettingsProvider> settingsProvider) {
    return new AppModule_ProvideRemoteConfigFactory(module, applicationScopeProvider, settingsProvider);
  }

  /**
   * The parameter order, scope then settings, mirrors the argument order used in get.
   */
  public static RemoteConfig provideRemoteConfig(AppModule instance, CoroutineScope applicationScope,
      SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfig(applicationScope, settingsProvider));
  }
}

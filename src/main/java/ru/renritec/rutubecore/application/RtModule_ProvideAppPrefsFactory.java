/*
 * Supplies AppPrefs by passing a SettingsProvider to RtModule.provideAppPrefs. The constructor and
 * create() only store the provider, so nothing is resolved until get(). A null result from the
 * module throws NullPointerException.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.shared.appprefs.AppPrefs;
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;

public final class RtModule_ProvideAppPrefsFactory implements Provider<AppPrefs> {
  public final RtModule module;

  public final Provider<SettingsProvider> settingsProvider;

  public RtModule_ProvideAppPrefsFactory(RtModule module,
      Provider<SettingsProvider> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AppPrefs get() {
    // Each get() asks settingsProvider for a value first and only then calls the module, so a
    // failure in that provider stops the call before the module runs.
    return provideAppPrefs(module, settingsProvider.get());
  }

  public static RtModule_ProvideAppPrefsFactory create(RtModule module,
      Provider<SettingsProvider> settingsProvider) {
    return new RtModule_ProvideAppPrefsFactory(module, settingsProvider);
  }

  public static AppPrefs provideAppPrefs(RtModule instance, SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppPrefs(settingsProvider));
  }
}

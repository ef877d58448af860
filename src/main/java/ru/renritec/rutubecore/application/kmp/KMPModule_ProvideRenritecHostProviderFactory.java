/*
 * Turns a SettingsProvider into a RenritecHostProvider via KMPModule. get() resolves the settings
 * at call time and then calls the static helper, which throws a NullPointerException if the module
 * returns null.
 */
package ru.renritec.rutubecore.application.kmp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;

/**
 * RenritecHostProvider is built from SettingsProvider. The settings binding must therefore resolve
 * before the remote history and progress lookups that take a host.
 */
public final class KMPModule_ProvideRenritecHostProviderFactory implements Provider {
  public final KMPModule module;

  /**
   * Supplies a SettingsProvider from the localstorage.preferences package, the same type that
   * KMPModule_ProvideSettingsProviderFactory builds from a Context. The chain therefore runs
   * Context, then settings, then host.
   */
  public final Provider<SettingsProvider> settingsProvider;

  public KMPModule_ProvideRenritecHostProviderFactory(KMPModule module,
      Provider<SettingsProvider> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public RenritecHostProvider get() {
    return provideRenritecHostProvider(module, settingsProvider.get());
  }

  public static KMPModule_ProvideRenritecHostProviderFactory create(KMPModule module,
      Provider<SettingsProvider> settingsProvider) {
    return new KMPModule_ProvideRenritecHostProviderFactory(module, settingsProvider);
  }

  public static RenritecHostProvider provideRenritecHostProvider(KMPModule instance,
      SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRenritecHostProvider(settingsProvider));
  }
}

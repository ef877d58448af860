/*
 * Supplies AuthorizedUserStorage by handing a SettingsProvider to
 * RtModule.provideAuthorizedUserStorage. The providers stored at construction are read only inside
 * get(), and checkNotNullFromProvides turns a null result from the module into a
 * NullPointerException.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.authorization.AuthorizedUserStorage;
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;

public final class RtModule_ProvideAuthorizedUserStorageFactory implements Provider<AuthorizedUserStorage> {
  public final RtModule module;

  public final Provider<SettingsProvider> settingsProvider;

  public RtModule_ProvideAuthorizedUserStorageFactory(RtModule module,
      Provider<SettingsProvider> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AuthorizedUserStorage get() {
    // A fresh settingsProvider.get() happens on every call. Nothing is kept between calls, so
    // repeated get() calls run the module method each time.
    return provideAuthorizedUserStorage(module, settingsProvider.get());
  }

  public static RtModule_ProvideAuthorizedUserStorageFactory create(RtModule module,
      Provider<SettingsProvider> settingsProvider) {
    return new RtModule_ProvideAuthorizedUserStorageFactory(module, settingsProvider);
  }

  /**
   * Static, so callers that already hold a SettingsProvider can skip the factory object. It takes
   * the value directly, not its provider.
   */
  public static AuthorizedUserStorage provideAuthorizedUserStorage(RtModule instance,
                                                                   SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizedUserStorage(settingsProvider));
  }
}

/*
 * Supplies an IInstallUUIDProvider from RtModule. get() and the static provideAInstallUUIDProvider
 * both end in the module's provideAInstallUUIDProvider, and checkNotNullFromProvides turns a null
 * result into a NullPointerException.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider;

public final class RtModule_ProvideAInstallUUIDProviderFactory implements Provider<IInstallUUIDProvider> {
  public final RtModule module;

  public RtModule_ProvideAInstallUUIDProviderFactory(RtModule module) {
    this.module = module;
  }

  /**
   * No caching here, so every get() calls the module method again.
   */
  @Override
  public IInstallUUIDProvider get() {
    return provideAInstallUUIDProvider(module);
  }

  public static RtModule_ProvideAInstallUUIDProviderFactory create(RtModule module) {
    return new RtModule_ProvideAInstallUUIDProviderFactory(module);
  }

  public static IInstallUUIDProvider provideAInstallUUIDProvider(RtModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAInstallUUIDProvider());
  }
}

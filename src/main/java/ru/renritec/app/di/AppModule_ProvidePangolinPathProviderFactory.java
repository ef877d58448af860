/*
 * Derives a PangolinPathProvider from a RenritecHostProvider through the module. get resolves the
 * host provider and passes it to the static method, which calls the module and rejects a null
 * result with NullPointerException. The factory stores only the module and the host provider's
 * Provider, and keeps no built instance between calls.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider;
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;

public final class AppModule_ProvidePangolinPathProviderFactory implements Provider<PangolinPathProvider> {
  public final AppModule module;

  public final Provider<RenritecHostProvider> renritecHostProvider;

  public AppModule_ProvidePangolinPathProviderFactory(AppModule module,
      Provider<RenritecHostProvider> renritecHostProvider) {
    this.module = module;
    this.renritecHostProvider = renritecHostProvider;
  }

  @Override
  public PangolinPathProvider get() {
    // The host provider is fetched on each get, so each call uses whatever RenritecHostProvider the
    // graph supplies at that moment. A null result throws.
    return providePangolinPathProvider(module, renritecHostProvider.get());
  }

  public static AppModule_ProvidePangolinPathProviderFactory create(AppModule module,
      Provider<RenritecHostProvider> renritecHostProvider) {
    return new AppModule_ProvidePangolinPathProviderFactory(module, renritecHostProvider);
  }

  /**
   * Usable directly with a host provider already in hand, which bypasses the Provider lookup that
   * get performs.
   */
  public static PangolinPathProvider providePangolinPathProvider(AppModule instance,
      RenritecHostProvider renritecHostProvider) {
    return Preconditions.checkNotNullFromProvides(instance.providePangolinPathProvider(renritecHostProvider));
  }
}

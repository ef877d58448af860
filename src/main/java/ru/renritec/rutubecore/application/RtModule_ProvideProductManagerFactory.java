/*
 * Supplies a ProductsManager from RtModule.provideProductManager, which needs three inputs: a
 * NetworkClient, a RenritecHostProvider and the application CoroutineScope. All three providers
 * are stored at construction and resolved only inside get(). A null manager from the module throws
 * NullPointerException through checkNotNullFromProvides.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient;
import ru.renritec.rutubecore.manager.products.ProductsManager;

public final class RtModule_ProvideProductManagerFactory implements Provider<ProductsManager> {
  public final RtModule module;

  public final Provider<NetworkClient> networkClientProvider;

  public final Provider<RenritecHostProvider> renritecHostProvider;

  /**
   * Provider of the CoroutineScope passed to the module as applicationScope.
   */
  public final Provider<CoroutineScope> applicationScopeProvider;

  public RtModule_ProvideProductManagerFactory(RtModule module,
      Provider<NetworkClient> networkClientProvider, Provider<RenritecHostProvider> renritecHostProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.module = module;
    this.networkClientProvider = networkClientProvider;
    this.renritecHostProvider = renritecHostProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public ProductsManager get() {
    // Arguments resolve left to right: network client, then host provider, then scope. An
    // exception from an earlier provider stops the later ones from being asked, and the module is
    // not called.
    return provideProductManager(module, networkClientProvider.get(), renritecHostProvider.get(), applicationScopeProvider.get());
  }

  public static RtModule_ProvideProductManagerFactory create(RtModule module,
      Provider<NetworkClient> networkClientProvider, Provider<RenritecHostProvider> renritecHostProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new RtModule_ProvideProductManagerFactory(module, networkClientProvider, renritecHostProvider, applicationScopeProvider);
  }

  /**
   * Static form for callers holding all three values already. The parameter order here must match
   * the module method's order exactly, since the three types differ and a swap would not compile.
   */
  public static ProductsManager provideProductManager(RtModule instance, NetworkClient networkClient,
                                                      RenritecHostProvider renritecHostProvider,
                                                      CoroutineScope applicationScope) {
    return Preconditions.checkNotNullFromProvides(instance.provideProductManager(networkClient, renritecHostProvider, applicationScope));
  }
}

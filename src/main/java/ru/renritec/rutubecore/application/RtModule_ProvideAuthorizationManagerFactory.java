/*
 * Supplies an AuthorizationManager from RtModule.provideAuthorizationManager. The module receives
 * two inputs: a network executor resolved at get() time, and the provider for
 * CoreRuPassAuthorizationManager itself, not an instance. The module therefore chooses when, or
 * whether, to obtain that manager. A null result throws NullPointerException through
 * checkNotNullFromProvides.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.authorization.AuthorizationManager;
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor;
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager;

public final class RtModule_ProvideAuthorizationManagerFactory implements Provider<AuthorizationManager> {
  public final RtModule module;

  public final Provider<RtNetworkExecutor> networkExecutorProvider;

  public final Provider<CoreRuPassAuthorizationManager> coreRuPassAuthorizationManagerProvider;

  public RtModule_ProvideAuthorizationManagerFactory(RtModule module,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<CoreRuPassAuthorizationManager> coreRuPassAuthorizationManagerProvider) {
    this.module = module;
    this.networkExecutorProvider = networkExecutorProvider;
    this.coreRuPassAuthorizationManagerProvider = coreRuPassAuthorizationManagerProvider;
  }

  @Override
  public AuthorizationManager get() {
    // Only networkExecutorProvider.get() runs here. coreRuPassAuthorizationManagerProvider is
    // handed over unresolved, so calling get() does not build that manager.
    return provideAuthorizationManager(module, networkExecutorProvider.get(), coreRuPassAuthorizationManagerProvider);
  }

  public static RtModule_ProvideAuthorizationManagerFactory create(RtModule module,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<CoreRuPassAuthorizationManager> coreRuPassAuthorizationManagerProvider) {
    return new RtModule_ProvideAuthorizationManagerFactory(module, networkExecutorProvider, coreRuPassAuthorizationManagerProvider);
  }

  /**
   * The third parameter is typed javax.inject.Provider. Passing the dagger.internal.Provider field
   * to it compiles, so that field's type is a subtype of javax.inject.Provider.
   */
  public static AuthorizationManager provideAuthorizationManager(RtModule instance,
                                                                 RtNetworkExecutor networkExecutor,
                                                                 javax.inject.Provider<CoreRuPassAuthorizationManager> coreRuPassAuthorizationManagerProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizationManager(networkExecutor, coreRuPassAuthorizationManagerProvider));
  }
}

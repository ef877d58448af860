/*
 * Assembles a GetRemoteVideoHistory from a network client, a host provider and the multiplatform
 * AuthorizationManager. Callers either go through create() and get(), which resolve all three
 * dependencies at call time, or call the static provideGetRemoteVideoHistory directly with ready
 * instances. Either path ends in KMPModule.provideGetRemoteVideoHistory, and a null result there
 * throws a NullPointerException.
 */
package ru.renritec.rutubecore.application.kmp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager;
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoHistory;
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient;

public final class KMPModule_ProvideGetRemoteVideoHistoryFactory implements Provider {
  public final KMPModule module;

  public final Provider<NetworkClient> networkClientProvider;

  /**
   * The field name drops the type's prefix. It holds the Provider for RenritecHostProvider, the
   * same type that KMPModule_ProvideRenritecHostProviderFactory produces.
   */
  public final Provider<RenritecHostProvider> hostProvider;

  public final Provider<AuthorizationManager> authorizationManagerProvider;

  public KMPModule_ProvideGetRemoteVideoHistoryFactory(KMPModule module,
      Provider<NetworkClient> networkClientProvider, Provider<RenritecHostProvider> hostProvider,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    this.module = module;
    this.networkClientProvider = networkClientProvider;
    this.hostProvider = hostProvider;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  @Override
  public GetRemoteVideoHistory get() {
    // The three providers are resolved left to right in argument order: network client, then host,
    // then authorization manager. Each get() repeats all three lookups.
    return provideGetRemoteVideoHistory(module, networkClientProvider.get(), hostProvider.get(), authorizationManagerProvider.get());
  }

  public static KMPModule_ProvideGetRemoteVideoHistoryFactory create(KMPModule module,
      Provider<NetworkClient> networkClientProvider, Provider<RenritecHostProvider> hostProvider,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    return new KMPModule_ProvideGetRemoteVideoHistoryFactory(module, networkClientProvider, hostProvider, authorizationManagerProvider);
  }

  public static GetRemoteVideoHistory provideGetRemoteVideoHistory(KMPModule instance,
      NetworkClient networkClient, RenritecHostProvider hostProvider,
      AuthorizationManager authorizationManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetRemoteVideoHistory(networkClient, hostProvider, authorizationManager));
  }
}

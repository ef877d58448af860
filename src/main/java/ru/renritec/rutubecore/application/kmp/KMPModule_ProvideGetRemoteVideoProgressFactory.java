/*
 * Assembles a GetRemoteVideoProgress from four inputs: a network client, a host provider, a
 * CoreFeatureProvider and the multiplatform AuthorizationManager. Its inputs match the history
 * factory in this package except for the extra feature provider. get() resolves every provider at
 * call time and forwards the values through the static helper to KMPModule, which must not return
 * null.
 */
package ru.renritec.rutubecore.application.kmp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager;
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider;
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoProgress;
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient;

public final class KMPModule_ProvideGetRemoteVideoProgressFactory implements Provider {
  public final KMPModule module;

  public final Provider<NetworkClient> networkClientProvider;

  public final Provider<RenritecHostProvider> hostProvider;

  /**
   * Supplies the CoreFeatureProvider from the shared featuretoggle package. It is passed third,
   * between host and authorization manager, so any reorder of the module method's parameters has
   * to be mirrored here, in the constructor and in create().
   */
  public final Provider<CoreFeatureProvider> featureProvider;

  public final Provider<AuthorizationManager> authorizationManagerProvider;

  public KMPModule_ProvideGetRemoteVideoProgressFactory(KMPModule module,
      Provider<NetworkClient> networkClientProvider, Provider<RenritecHostProvider> hostProvider,
      Provider<CoreFeatureProvider> featureProvider,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    this.module = module;
    this.networkClientProvider = networkClientProvider;
    this.hostProvider = hostProvider;
    this.featureProvider = featureProvider;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  @Override
  public GetRemoteVideoProgress get() {
    // All four lookups run in argument order on every call, and no result is kept between calls.
    return provideGetRemoteVideoProgress(module, networkClientProvider.get(), hostProvider.get(), featureProvider.get(), authorizationManagerProvider.get());
  }

  public static KMPModule_ProvideGetRemoteVideoProgressFactory create(KMPModule module,
      Provider<NetworkClient> networkClientProvider, Provider<RenritecHostProvider> hostProvider,
      Provider<CoreFeatureProvider> featureProvider,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    return new KMPModule_ProvideGetRemoteVideoProgressFactory(module, networkClientProvider, hostProvider, featureProvider, authorizationManagerProvider);
  }

  public static GetRemoteVideoProgress provideGetRemoteVideoProgress(KMPModule instance,
      NetworkClient networkClient, RenritecHostProvider hostProvider,
      CoreFeatureProvider featureProvider, AuthorizationManager authorizationManager) {
    // A null from the module raises a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideGetRemoteVideoProgress(networkClient, hostProvider, featureProvider, authorizationManager));
  }
}

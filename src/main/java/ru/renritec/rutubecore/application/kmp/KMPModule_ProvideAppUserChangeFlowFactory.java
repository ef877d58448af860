/*
 * Produces a GetAppUserChangedFlow for injection from the multiplatform AuthorizationManager.
 * get() pulls the manager from its provider at call time. The static helper then passes it to
 * KMPModule.provideAppUserChangeFlow and rejects a null result with a NullPointerException.
 */
package ru.renritec.rutubecore.application.kmp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager;
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetAppUserChangedFlow;

public final class KMPModule_ProvideAppUserChangeFlowFactory implements Provider {
  public final KMPModule module;

  /**
   * The import is from the multiplatform shared package, so this is the shared manager type, not
   * ru.renritec.authorization.AuthorizationManager.
   */
  public final Provider<AuthorizationManager> authorizationManagerProvider;

  public KMPModule_ProvideAppUserChangeFlowFactory(KMPModule module,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    this.module = module;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  @Override
  public GetAppUserChangedFlow get() {
    return provideAppUserChangeFlow(module, authorizationManagerProvider.get());
  }

  public static KMPModule_ProvideAppUserChangeFlowFactory create(KMPModule module,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    return new KMPModule_ProvideAppUserChangeFlowFactory(module, authorizationManagerProvider);
  }

  public static GetAppUserChangedFlow provideAppUserChangeFlow(KMPModule instance,
      AuthorizationManager authorizationManager) {
    // Callers that already hold a manager can use this helper directly and skip the provider
    // lookup.
    return Preconditions.checkNotNullFromProvides(instance.provideAppUserChangeFlow(authorizationManager));
  }
}

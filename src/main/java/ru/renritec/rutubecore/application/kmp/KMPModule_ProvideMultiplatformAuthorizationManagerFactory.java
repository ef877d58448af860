/*
 * The resulting multiplatform manager is the input type of the app-user-change, remote history and
 * remote progress factories in this package, which places it upstream of the video progress graph.
 * get() resolves the app-side manager at call time. The static helper then forwards it to
 * KMPModule and throws a NullPointerException on a null result.
 */
package ru.renritec.rutubecore.application.kmp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.authorization.AuthorizationManager;

/**
 * Derives the multiplatform AuthorizationManager from
 * ru.renritec.authorization.AuthorizationManager. The two types share a simple name, which is why
 * the return type is fully qualified.
 */
public final class KMPModule_ProvideMultiplatformAuthorizationManagerFactory implements Provider {
  public final KMPModule module;

  /**
   * This field is typed with the imported app-side AuthorizationManager; only the return types of
   * get() and of the static helper name the multiplatform one.
   */
  public final Provider<AuthorizationManager> authorizationManagerProvider;

  public KMPModule_ProvideMultiplatformAuthorizationManagerFactory(KMPModule module,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    this.module = module;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  @Override
  public ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager get() {
    return provideMultiplatformAuthorizationManager(module, authorizationManagerProvider.get());
  }

  public static KMPModule_ProvideMultiplatformAuthorizationManagerFactory create(KMPModule module,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    return new KMPModule_ProvideMultiplatformAuthorizationManagerFactory(module, authorizationManagerProvider);
  }

  public static ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager provideMultiplatformAuthorizationManager(
      KMPModule instance, AuthorizationManager authorizationManager) {
    // The argument is the app-side manager and the result is the shared one, so swapping the
    // imports would change which type each position means.
    return Preconditions.checkNotNullFromProvides(instance.provideMultiplatformAuthorizationManager(authorizationManager));
  }
}

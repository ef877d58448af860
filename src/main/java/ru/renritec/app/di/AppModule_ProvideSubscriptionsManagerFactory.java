/*
 * Produces the SubscriptionsManager from three dependencies: the network client, the host provider
 * and the shared authorization manager. Each is resolved through its own Provider when get() runs
 * and is passed to AppModule. The factory holds only the module and the three providers. Each
 * get() calls the module again and caches nothing.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager;
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient;

/**
 * The AuthorizationManager here is the multiplatform shared type, not the ru.renritec.authorization
 * one used by the log manager factory. Importing the other one would request a different binding.
 */
public final class AppModule_ProvideSubscriptionsManagerFactory implements Provider {
  public final AppModule module;

  public final Provider<NetworkClient> networkClientProvider;

  public final Provider<RenritecHostProvider> renritecHostProvider;

  public final Provider<AuthorizationManager> authorizationManagerProvider;

  public AppModule_ProvideSubscriptionsManagerFactory(AppModule module,
      Provider<NetworkClient> networkClientProvider,
      Provider<RenritecHostProvider> renritecHostProvider,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    this.module = module;
    this.networkClientProvider = networkClientProvider;
    this.renritecHostProvider = renritecHostProvider;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  @Override
  public SubscriptionsManager get() {
    // Java evaluates the arguments left to right, so the network client is resolved first and the
    // authorization manager last. If one provider throws, the later ones are never asked.
    return provideSubscriptionsManager(module, networkClientProvider.get(), renritecHostProvider.get(), authorizationManagerProvider.get());
  }

  public static AppModule_ProvideSubscriptionsManagerFactory create(AppModule module,
      Provider<NetworkClient> networkClientProvider,
      Provider<RenritecHostProvider> renritecHostProvider,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    return new AppModule_ProvideSubscriptionsManagerFactory(module, networkClientProvider, renritecHostProvider, authorizationManagerProvider);
  }

  /**
   * Takes resolved values, not providers, in the module method's order. A null result from the
   * module raises NullPointerException.
   */
  public static SubscriptionsManager provideSubscriptionsManager(AppModule instance,
      NetworkClient networkClient, RenritecHostProvider renritecHostProvider,
      AuthorizationManager authorizationManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideSubscriptionsManager(networkClient, renritecHostProvider, authorizationManager));
  }
}

/*
 * Creates a FavouritesManager by resolving four providers, a host provider, a network client, an
 * AuthorizationManager and a CoroutineScope, and passing them in that order to
 * RtModule.providedFavouriteManager. The constructor and create only store the providers, and
 * resolution waits until get. The static providedFavouriteManager lets a caller that already holds
 * the four values skip the providers entirely.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager;
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient;

/**
 * Supplies FavouritesManager from four bindings. Its AuthorizationManager is the multiplatform
 * shared type, not ru.renritec.authorization.AuthorizationManager as used elsewhere in this package;
 * the two types are not interchangeable.
 */
public final class RtModule_ProvidedFavouriteManagerFactory implements Provider<FavouritesManager> {
  public final RtModule module;

  /**
   * Source of the RenritecHostProvider passed as the first argument to the module method.
   */
  public final Provider<RenritecHostProvider> hostProvider;

  /**
   * Source of the NetworkClient passed as the second argument to the module method.
   */
  public final Provider<NetworkClient> networkClientProvider;

  public final Provider<AuthorizationManager> authorizationManagerProvider;

  /**
   * Yields the CoroutineScope handed to the module as applicationScope.
   */
  public final Provider<CoroutineScope> applicationScopeProvider;

  public RtModule_ProvidedFavouriteManagerFactory(RtModule module,
      Provider<RenritecHostProvider> hostProvider, Provider<NetworkClient> networkClientProvider,
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.module = module;
    this.hostProvider = hostProvider;
    this.networkClientProvider = networkClientProvider;
    this.authorizationManagerProvider = authorizationManagerProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public FavouritesManager get() {
    // Java evaluates arguments left to right, so on every call the providers are resolved host,
    // network client, authorization manager, then scope; an exception from one of them stops the
    // rest from being resolved.
    return providedFavouriteManager(module, hostProvider.get(), networkClientProvider.get(), authorizationManagerProvider.get(), applicationScopeProvider.get());
  }

  public static RtModule_ProvidedFavouriteManagerFactory create(RtModule module,
      Provider<RenritecHostProvider> hostProvider, Provider<NetworkClient> networkClientProvider,
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new RtModule_ProvidedFavouriteManagerFactory(module, hostProvider, networkClientProvider, authorizationManagerProvider, applicationScopeProvider);
  }

  public static FavouritesManager providedFavouriteManager(RtModule instance,
      RenritecHostProvider hostProvider, NetworkClient networkClient,
      AuthorizationManager authorizationManager, CoroutineScope applicationScope) {
    // The module's result passes through checkNotNullFromProvides, which throws
    // NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.providedFavouriteManager(hostProvider, networkClient, authorizationManager, applicationScope));
  }
}

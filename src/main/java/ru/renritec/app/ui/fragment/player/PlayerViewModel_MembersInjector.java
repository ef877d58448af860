/*
 * Completes a PlayerViewModel after construction by writing its authorization, favourites and
 * subscriptions managers and its Router into fields. Both create overloads lead to the constructor
 * that keeps one provider per field. injectMembers asks each provider for a value and passes it to
 * the matching static setter, which assigns it directly without checks.
 */
package ru.renritec.app.ui.fragment.player;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.app.ui.Router;
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager;
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;

public final class PlayerViewModel_MembersInjector implements MembersInjector<PlayerViewModel> {
  private final Provider<AuthorizationManager> authorizationManagerProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  /**
   * The name is singular although this supplies a SubscriptionsManager. It feeds
   * injectSubscriptionManager and the instance field subscriptionManager, so a rename has to touch
   * all three.
   */
  private final Provider<SubscriptionsManager> subscriptionManagerProvider;

  private final Provider<Router> routerProvider;

  public PlayerViewModel_MembersInjector(Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<SubscriptionsManager> subscriptionManagerProvider, Provider<Router> routerProvider) {
    this.authorizationManagerProvider = authorizationManagerProvider;
    this.favouritesManagerProvider = favouritesManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<PlayerViewModel> create(
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<SubscriptionsManager> subscriptionManagerProvider, Provider<Router> routerProvider) {
    return new PlayerViewModel_MembersInjector(authorizationManagerProvider, favouritesManagerProvider, subscriptionManagerProvider, routerProvider);
  }

  /**
   * This overload takes javax.inject providers, wraps every one with Providers.asDaggerProvider
   * and keeps the same argument order as the other create method.
   */
  public static MembersInjector<PlayerViewModel> create(
      javax.inject.Provider<AuthorizationManager> authorizationManagerProvider,
      javax.inject.Provider<FavouritesManager> favouritesManagerProvider,
      javax.inject.Provider<SubscriptionsManager> subscriptionManagerProvider,
      javax.inject.Provider<Router> routerProvider) {
    return new PlayerViewModel_MembersInjector(Providers.asDaggerProvider(authorizationManagerProvider), Providers.asDaggerProvider(favouritesManagerProvider), Providers.asDaggerProvider(subscriptionManagerProvider), Providers.asDaggerProvider(routerProvider));
  }

  /**
   * Fetches and writes one dependency at a time, in the order authorization, favourites,
   * subscriptions, router. An exception from a provider leaves the earlier fields set and the
   * later ones untouched.
   */
  @Override
  public void injectMembers(PlayerViewModel instance) {
    injectAuthorizationManager(instance, authorizationManagerProvider.get());
    injectFavouritesManager(instance, favouritesManagerProvider.get());
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
    injectRouter(instance, routerProvider.get());
  }

  public static void injectAuthorizationManager(PlayerViewModel instance,
      AuthorizationManager authorizationManager) {
    instance.authorizationManager = authorizationManager;
  }

  public static void injectFavouritesManager(PlayerViewModel instance,
      FavouritesManager favouritesManager) {
    instance.favouritesManager = favouritesManager;
  }

  public static void injectSubscriptionManager(PlayerViewModel instance,
      SubscriptionsManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }

  /**
   * Assigns the Router as given, so a null router is stored, not rejected.
   */
  public static void injectRouter(PlayerViewModel instance, Router router) {
    instance.router = router;
  }
}

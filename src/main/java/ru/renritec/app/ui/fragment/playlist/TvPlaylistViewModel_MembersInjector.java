/*
 * Completes a TvPlaylistViewModel after construction by writing a SubscriptionsManager and a
 * Router into its fields. Either create overload builds the injector around two providers, and
 * injectMembers pulls one value from each and hands it to the matching static setter.
 */
package ru.renritec.app.ui.fragment.playlist;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.app.ui.Router;
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;

public final class TvPlaylistViewModel_MembersInjector implements MembersInjector<TvPlaylistViewModel> {
  private final Provider<SubscriptionsManager> subscriptionsManagerProvider;

  private final Provider<Router> routerProvider;

  public TvPlaylistViewModel_MembersInjector(
      Provider<SubscriptionsManager> subscriptionsManagerProvider, Provider<Router> routerProvider) {
    this.subscriptionsManagerProvider = subscriptionsManagerProvider;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<TvPlaylistViewModel> create(
      Provider<SubscriptionsManager> subscriptionsManagerProvider, Provider<Router> routerProvider) {
    return new TvPlaylistViewModel_MembersInjector(subscriptionsManagerProvider, routerProvider);
  }

  /**
   * Accepts javax.inject providers and wraps each with Providers.asDaggerProvider, so the
   * constructor takes only Dagger's Provider type.
   */
  public static MembersInjector<TvPlaylistViewModel> create(
      javax.inject.Provider<SubscriptionsManager> subscriptionsManagerProvider,
      javax.inject.Provider<Router> routerProvider) {
    return new TvPlaylistViewModel_MembersInjector(Providers.asDaggerProvider(subscriptionsManagerProvider), Providers.asDaggerProvider(routerProvider));
  }

  /**
   * The subscriptions manager is fetched and set before the router. If its provider throws, router
   * is left untouched.
   */
  @Override
  public void injectMembers(TvPlaylistViewModel instance) {
    injectSubscriptionsManager(instance, subscriptionsManagerProvider.get());
    injectRouter(instance, routerProvider.get());
  }

  public static void injectSubscriptionsManager(TvPlaylistViewModel instance,
      SubscriptionsManager subscriptionsManager) {
    // A direct field write with no null check, so the field must be visible from this package.
    instance.subscriptionsManager = subscriptionsManager;
  }

  public static void injectRouter(TvPlaylistViewModel instance, Router router) {
    instance.router = router;
  }
}

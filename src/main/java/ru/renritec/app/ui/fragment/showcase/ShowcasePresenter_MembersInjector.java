/*
 * Fills four fields of a showcase presenter (endpoint, static data source, favourites manager and
 * router) from providers held by the injector. injectMembers calls get() on each provider in that
 * order and hands the value to a matching public static setter, which can also be called on its
 * own. The two create factories differ only in the provider type they accept, and javax.inject
 * providers are adapted with Providers.asDaggerProvider before construction.
 */
package ru.renritec.app.ui.fragment.showcase;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.app.model.datasource.StaticDataSource;
import ru.renritec.app.ui.Router;
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;

public final class ShowcasePresenter_MembersInjector implements MembersInjector<ShowcasePresenter> {
  /**
   * The providers themselves are kept rather than their values, so each injectMembers call asks
   * them again.
   */
  private final Provider<Endpoint> endpointProvider;

  private final Provider<StaticDataSource> staticDataSourceProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  private final Provider<Router> routerProvider;

  public ShowcasePresenter_MembersInjector(Provider<Endpoint> endpointProvider,
      Provider<StaticDataSource> staticDataSourceProvider,
      Provider<FavouritesManager> favouritesManagerProvider, Provider<Router> routerProvider) {
    this.endpointProvider = endpointProvider;
    this.staticDataSourceProvider = staticDataSourceProvider;
    this.favouritesManagerProvider = favouritesManagerProvider;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<ShowcasePresenter> create(Provider<Endpoint> endpointProvider,
      Provider<StaticDataSource> staticDataSourceProvider,
      Provider<FavouritesManager> favouritesManagerProvider, Provider<Router> routerProvider) {
    return new ShowcasePresenter_MembersInjector(endpointProvider, staticDataSourceProvider, favouritesManagerProvider, routerProvider);
  }

  public static MembersInjector<ShowcasePresenter> create(
      javax.inject.Provider<Endpoint> endpointProvider,
      javax.inject.Provider<StaticDataSource> staticDataSourceProvider,
      javax.inject.Provider<FavouritesManager> favouritesManagerProvider,
      javax.inject.Provider<Router> routerProvider) {
    // Each javax.inject provider is wrapped so the stored fields always hold Dagger's Provider
    // type.
    return new ShowcasePresenter_MembersInjector(Providers.asDaggerProvider(endpointProvider), Providers.asDaggerProvider(staticDataSourceProvider), Providers.asDaggerProvider(favouritesManagerProvider), Providers.asDaggerProvider(routerProvider));
  }

  @Override
  public void injectMembers(ShowcasePresenter instance) {
    // The get() calls run in this order, so a provider that throws stops injection: earlier fields
    // are already set and later ones are left unchanged.
    injectEndpoint(instance, endpointProvider.get());
    injectStaticDataSource(instance, staticDataSourceProvider.get());
    injectFavouritesManager(instance, favouritesManagerProvider.get());
    injectRouter(instance, routerProvider.get());
  }

  /**
   * Writes straight to the presenter's field with no null check, so a null Endpoint is stored as
   * given.
   */
  public static void injectEndpoint(ShowcasePresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectStaticDataSource(ShowcasePresenter instance,
      StaticDataSource staticDataSource) {
    instance.staticDataSource = staticDataSource;
  }

  public static void injectFavouritesManager(ShowcasePresenter instance,
      FavouritesManager favouritesManager) {
    instance.favouritesManager = favouritesManager;
  }

  public static void injectRouter(ShowcasePresenter instance, Router router) {
    instance.router = router;
  }
}

/*
 * Sets three fields of a subscriptions presenter (endpoint, static data source and subscriptions
 * manager) from stored providers. injectMembers asks each provider for one value per call, in that
 * order, and passes it to the matching static setter. The setters are public, so a caller that
 * already holds the values can assign them without providers. Both create factories build the same
 * injector, and the javax.inject overload first adapts each provider with
 * Providers.asDaggerProvider.
 */
package ru.renritec.app.ui.fragment.subscriptions;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.app.model.datasource.StaticDataSource;
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;

public final class SubscriptionsPresenter_MembersInjector implements MembersInjector<SubscriptionsPresenter> {
  private final Provider<Endpoint> endpointProvider;

  private final Provider<StaticDataSource> staticDataSourceProvider;

  private final Provider<SubscriptionsManager> subscriptionsManagerProvider;

  /**
   * Arguments follow field order: endpoint, static data source, then subscriptions manager. Their
   * generic types differ, so a swapped argument would not compile.
   */
  public SubscriptionsPresenter_MembersInjector(Provider<Endpoint> endpointProvider,
      Provider<StaticDataSource> staticDataSourceProvider,
      Provider<SubscriptionsManager> subscriptionsManagerProvider) {
    this.endpointProvider = endpointProvider;
    this.staticDataSourceProvider = staticDataSourceProvider;
    this.subscriptionsManagerProvider = subscriptionsManagerProvider;
  }

  public static MembersInjector<SubscriptionsPresenter> create(Provider<Endpoint> endpointProvider,
      Provider<StaticDataSource> staticDataSourceProvider,
      Provider<SubscriptionsManager> subscriptionsManagerProvider) {
    return new SubscriptionsPresenter_MembersInjector(endpointProvider, staticDataSourceProvider, subscriptionsManagerProvider);
  }

  public static MembersInjector<SubscriptionsPresenter> create(
      javax.inject.Provider<Endpoint> endpointProvider,
      javax.inject.Provider<StaticDataSource> staticDataSourceProvider,
      javax.inject.Provider<SubscriptionsManager> subscriptionsManagerProvider) {
    return new SubscriptionsPresenter_MembersInjector(Providers.asDaggerProvider(endpointProvider), Providers.asDaggerProvider(staticDataSourceProvider), Providers.asDaggerProvider(subscriptionsManagerProvider));
  }

  @Override
  public void injectMembers(SubscriptionsPresenter instance) {
    // If one get() throws, fields already written stay set and the remaining ones keep their prior
    // values.
    injectEndpoint(instance, endpointProvider.get());
    injectStaticDataSource(instance, staticDataSourceProvider.get());
    injectSubscriptionsManager(instance, subscriptionsManagerProvider.get());
  }

  public static void injectEndpoint(SubscriptionsPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectStaticDataSource(SubscriptionsPresenter instance,
      StaticDataSource staticDataSource) {
    instance.staticDataSource = staticDataSource;
  }

  /**
   * A plain field write, so calling it again replaces the earlier manager.
   */
  public static void injectSubscriptionsManager(SubscriptionsPresenter instance,
      SubscriptionsManager subscriptionsManager) {
    instance.subscriptionsManager = subscriptionsManager;
  }
}

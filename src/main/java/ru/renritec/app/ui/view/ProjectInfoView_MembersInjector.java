/*
 * Fills four fields of a project info view: authorization manager, subscriptions manager, router
 * and endpoint. The constructor stores one provider per field. injectMembers then calls get() on
 * each in that order and passes the result to a public static setter that writes the view's field
 * directly. The javax.inject create overload wraps every provider with Providers.asDaggerProvider,
 * so both factories end with the same stored types.
 */
package ru.renritec.app.ui.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.app.ui.Router;
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager;
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;

public final class ProjectInfoView_MembersInjector implements MembersInjector<ProjectInfoView> {
  private final Provider<AuthorizationManager> authorizationManagerProvider;

  /**
   * Named in the singular, but it supplies a SubscriptionsManager, which injectSubscriptionManager
   * writes into the view's subscriptionManager field.
   */
  private final Provider<SubscriptionsManager> subscriptionManagerProvider;

  private final Provider<Router> routerProvider;

  private final Provider<Endpoint> endpointProvider;

  /**
   * Parameter order is authorization, subscriptions, router, endpoint; each has a distinct generic
   * type, so a mix-up fails to compile.
   */
  public ProjectInfoView_MembersInjector(Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<SubscriptionsManager> subscriptionManagerProvider, Provider<Router> routerProvider,
      Provider<Endpoint> endpointProvider) {
    this.authorizationManagerProvider = authorizationManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.routerProvider = routerProvider;
    this.endpointProvider = endpointProvider;
  }

  public static MembersInjector<ProjectInfoView> create(
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<SubscriptionsManager> subscriptionManagerProvider, Provider<Router> routerProvider,
      Provider<Endpoint> endpointProvider) {
    return new ProjectInfoView_MembersInjector(authorizationManagerProvider, subscriptionManagerProvider, routerProvider, endpointProvider);
  }

  public static MembersInjector<ProjectInfoView> create(
      javax.inject.Provider<AuthorizationManager> authorizationManagerProvider,
      javax.inject.Provider<SubscriptionsManager> subscriptionManagerProvider,
      javax.inject.Provider<Router> routerProvider,
      javax.inject.Provider<Endpoint> endpointProvider) {
    return new ProjectInfoView_MembersInjector(Providers.asDaggerProvider(authorizationManagerProvider), Providers.asDaggerProvider(subscriptionManagerProvider), Providers.asDaggerProvider(routerProvider), Providers.asDaggerProvider(endpointProvider));
  }

  @Override
  public void injectMembers(ProjectInfoView instance) {
    // Values are fetched one at a time just before each assignment; a throwing provider leaves the
    // fields after it untouched.
    injectAuthorizationManager(instance, authorizationManagerProvider.get());
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
    injectRouter(instance, routerProvider.get());
    injectEndpoint(instance, endpointProvider.get());
  }

  public static void injectAuthorizationManager(ProjectInfoView instance,
      AuthorizationManager authorizationManager) {
    instance.authorizationManager = authorizationManager;
  }

  public static void injectSubscriptionManager(ProjectInfoView instance,
      SubscriptionsManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }

  public static void injectRouter(ProjectInfoView instance, Router router) {
    instance.router = router;
  }

  /**
   * No null check, so whatever the provider returned, including null, is stored.
   */
  public static void injectEndpoint(ProjectInfoView instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }
}

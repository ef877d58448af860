/*
 * Wires five dependencies into an existing TabsFragmentPresenter: a Context, a FlavourConfig, a
 * network Endpoint, a subscriptions manager and a products manager. The constructor stores one
 * provider for each. Every injectMembers call resolves the providers in a fixed order and passes
 * each value to its own static setter, which assigns a single field on the presenter.
 */
package ru.renritec.rutubecore.ui.fragment.tabs;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubecore.flavour.FlavourConfig;
import ru.renritec.rutubecore.manager.products.ProductsManager;

public final class TabsFragmentPresenter_MembersInjector implements MembersInjector<TabsFragmentPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<FlavourConfig> flavourConfigProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<SubscriptionsManager> subscriptionManagerProvider;

  private final Provider<ProductsManager> productsManagerProvider;

  /**
   * Each provider has a distinct generic type, so passing them in the wrong order fails to compile
   * rather than miswiring fields.
   */
  public TabsFragmentPresenter_MembersInjector(Provider<Context> contextProvider,
      Provider<FlavourConfig> flavourConfigProvider,
      Provider<Endpoint> endpointProvider,
      Provider<SubscriptionsManager> subscriptionManagerProvider,
      Provider<ProductsManager> productsManagerProvider) {
    this.contextProvider = contextProvider;
    this.flavourConfigProvider = flavourConfigProvider;
    this.endpointProvider = endpointProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.productsManagerProvider = productsManagerProvider;
  }

  @Override
  public void injectMembers(TabsFragmentPresenter instance) {
    // Assignment runs context, config, endpoint, subscriptions, products. If any get() throws, the
    // fields after it stay unset and the earlier ones are kept.
    injectContext(instance, contextProvider.get());
    injectFlavourConfig(instance, flavourConfigProvider.get());
    injectEndpoint(instance, endpointProvider.get());
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
    // Each provider is asked once per call, so whether a second injection yields the same
    // instances depends on each binding's scope.
    injectProductsManager(instance, productsManagerProvider.get());
  }

  public static void injectContext(TabsFragmentPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectFlavourConfig(TabsFragmentPresenter instance,
      FlavourConfig flavourConfig) {
    instance.flavourConfig = flavourConfig;
  }

  /**
   * Endpoint is stored as given, with no check; a null from its provider ends up in the field.
   */
  public static void injectEndpoint(TabsFragmentPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectSubscriptionManager(TabsFragmentPresenter instance,
      SubscriptionsManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }

  /**
   * Like the other setters, this one is public and static, so the products manager can be set on
   * its own without building the injector.
   */
  public static void injectProductsManager(TabsFragmentPresenter instance,
      ProductsManager productsManager) {
    instance.productsManager = productsManager;
  }
}

package ru.renritec.rutubecore.ui.fragment.tabs;

import android.content.Context;

import dagger.MembersInjector;

import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubecore.flavour.FlavourConfig;
import ru.renritec.rutubecore.manager.products.ProductsManager;

/**
 * Five independent setters, one per field; each replaces any earlier value, and none validates its
 * argument.
 */
public final class TabsFragmentPresenter_MembersInjector implements MembersInjector<TabsFragmentPresenter> {
  public static void injectContext(TabsFragmentPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectFlavourConfig(TabsFragmentPresenter instance,
      FlavourConfig flavourConfig) {
    instance.flavourConfig = flavourConfig;
  }

  public static void injectEndpoint(TabsFragmentPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  /**
   * The field is the singular subscriptionManager, unlike FeedPresenter's subscriptionsManager;
   * keep each name as it stands.
   */
  public static void injectSubscriptionManager(TabsFragmentPresenter instance,
      SubscriptionsManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }

  public static void injectProductsManager(TabsFragmentPresenter instance,
      ProductsManager productsManager) {
    instance.productsManager = productsManager;
  }
}

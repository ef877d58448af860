/*
 * Fills the two injectable fields of a MainTabChannelTabLoader from Dagger providers.
 * injectMembers asks each provider for one value and passes it to a static setter that writes the
 * field directly.
 */
package ru.renritec.rutubecore.network.tab.main.channels;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;

public final class MainTabChannelTabLoader_MembersInjector implements MembersInjector<MainTabChannelTabLoader> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SubscriptionsManager> subscriptionManagerProvider;

  public MainTabChannelTabLoader_MembersInjector(Provider<Context> applicationContextProvider,
      Provider<SubscriptionsManager> subscriptionManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public void injectMembers(MainTabChannelTabLoader instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package; it can also be
   * called alone to set just this field.
   */
  public static void injectApplicationContext(MainTabChannelTabLoader instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectSubscriptionManager(MainTabChannelTabLoader instance,
      SubscriptionsManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }
}

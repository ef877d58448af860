/*
 * Fills the subscription-manager field of an existing CorePlaylistFragment: the stored provider is
 * resolved on each injectMembers call and its value is assigned through the static setter.
 */
package ru.renritec.rutubecore.ui.fragment.playlist;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;

public final class CorePlaylistFragment_MembersInjector implements MembersInjector<CorePlaylistFragment> {
  private final Provider<SubscriptionsManager> subscriptionManagerProvider;

  public CorePlaylistFragment_MembersInjector(Provider<SubscriptionsManager> subscriptionManagerProvider) {
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public void injectMembers(CorePlaylistFragment instance) {
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
  }

  public static void injectSubscriptionManager(CorePlaylistFragment instance,
      SubscriptionsManager subscriptionManager) {
    // Plain assignment with no null check; repeating injection overwrites the earlier manager with
    // whatever the provider returns.
    instance.subscriptionManager = subscriptionManager;
  }
}

/*
 * Injects the subscription manager into an existing ChannelHeaderCellPresenter: the stored
 * provider supplies a value each time injectMembers runs, and the static setter assigns it.
 */
package ru.renritec.rutubecore.ui.adapter.feed.channelHeader;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;

public final class ChannelHeaderCellPresenter_MembersInjector implements MembersInjector<ChannelHeaderCellPresenter> {
  private final Provider<SubscriptionsManager> subscriptionManagerProvider;

  public ChannelHeaderCellPresenter_MembersInjector(Provider<SubscriptionsManager> subscriptionManagerProvider) {
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public void injectMembers(ChannelHeaderCellPresenter instance) {
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
  }

  public static void injectSubscriptionManager(ChannelHeaderCellPresenter instance,
      SubscriptionsManager subscriptionManager) {
    // A direct field write means the target field cannot be private; it must be visible within
    // this package. The static form also lets other code set the field without going through a
    // provider.
    instance.subscriptionManager = subscriptionManager;
  }
}

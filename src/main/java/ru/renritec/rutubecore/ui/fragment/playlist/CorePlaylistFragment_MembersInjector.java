package ru.renritec.rutubecore.ui.fragment.playlist;

import dagger.MembersInjector;

import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;

public final class CorePlaylistFragment_MembersInjector implements MembersInjector<CorePlaylistFragment> {
  /**
   * Writes the fragment's field directly; it must stay non-private and keep this name.
   */
  public static void injectSubscriptionManager(CorePlaylistFragment instance,
      SubscriptionsManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }
}

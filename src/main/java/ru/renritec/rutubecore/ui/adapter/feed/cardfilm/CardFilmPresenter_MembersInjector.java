package ru.renritec.rutubecore.ui.adapter.feed.cardfilm;

import dagger.MembersInjector;

import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;

/**
 * Writes the presenter's field directly, so the field must stay package-visible; null is stored
 * unchecked.
 */
public final class CardFilmPresenter_MembersInjector implements MembersInjector<CardFilmPresenter> {
  public static void injectSubscriptionManager(CardFilmPresenter instance,
      SubscriptionsManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }
}

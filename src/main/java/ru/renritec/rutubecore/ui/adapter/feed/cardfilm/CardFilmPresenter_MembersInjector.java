/*
 * Fills the subscription-manager field of an already constructed CardFilmPresenter under Dagger's
 * MembersInjector contract. The constructor keeps one provider, injectMembers pulls a value from
 * it, and the static setter writes the field.
 */
package ru.renritec.rutubecore.ui.adapter.feed.cardfilm;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;

public final class CardFilmPresenter_MembersInjector implements MembersInjector<CardFilmPresenter> {
  private final Provider<SubscriptionsManager> subscriptionManagerProvider;

  public CardFilmPresenter_MembersInjector(Provider<SubscriptionsManager> subscriptionManagerProvider) {
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public void injectMembers(CardFilmPresenter instance) {
    // get() runs again on every injection, so whether presenters share one manager depends on how
    // the provider is bound, not on this class.
    injectSubscriptionManager(instance, subscriptionManagerProvider.get());
  }

  public static void injectSubscriptionManager(CardFilmPresenter instance,
      SubscriptionsManager subscriptionManager) {
    instance.subscriptionManager = subscriptionManager;
  }
}

package ru.renritec.rutubecore.ui.adapter.feed.subscriptions;

import dagger.MembersInjector;

import ru.renritec.rutubecore.analytics.stub.StubAnalytic;

public final class SubscriptionsCellPresenter_MembersInjector implements MembersInjector<SubscriptionsCellPresenter> {
  /**
   * Direct field write: keep the stubAnalytic field non-private and in this package.
   */
  public static void injectStubAnalytic(SubscriptionsCellPresenter instance,
      StubAnalytic stubAnalytic) {
    instance.stubAnalytic = stubAnalytic;
  }
}

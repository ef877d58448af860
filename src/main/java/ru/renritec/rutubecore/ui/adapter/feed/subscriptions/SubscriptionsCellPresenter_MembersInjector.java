/*
 * Injects a StubAnalytic into an existing SubscriptionsCellPresenter by resolving its one provider
 * on each injectMembers call and passing the result to the static setter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptions;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.rutubecore.analytics.stub.StubAnalytic;

public final class SubscriptionsCellPresenter_MembersInjector implements MembersInjector<SubscriptionsCellPresenter> {
  private final Provider<StubAnalytic> stubAnalyticProvider;

  public SubscriptionsCellPresenter_MembersInjector(Provider<StubAnalytic> stubAnalyticProvider) {
    this.stubAnalyticProvider = stubAnalyticProvider;
  }

  @Override
  public void injectMembers(SubscriptionsCellPresenter instance) {
    injectStubAnalytic(instance, stubAnalyticProvider.get());
  }

  public static void injectStubAnalytic(SubscriptionsCellPresenter instance,
      StubAnalytic stubAnalytic) {
    // Plain assignment with no null check: whatever the provider yields, null included, lands in
    // the field.
    instance.stubAnalytic = stubAnalytic;
  }
}

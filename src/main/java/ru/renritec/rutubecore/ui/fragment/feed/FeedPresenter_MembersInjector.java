/*
 * Wires six dependencies into an existing FeedPresenter: subscriptions and favourites managers, an
 * Android Context, a FlavourConfig, a push analytics logger and a StubAnalytic. The constructor
 * captures one provider per dependency. Each injectMembers call resolves the providers in a fixed
 * sequence and passes every value to its own static setter, which writes one field of the
 * presenter. The static setters are public, so each field can also be set on its own without the
 * injector.
 */
package ru.renritec.rutubecore.ui.fragment.feed;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;
import ru.renritec.rutubecore.analytics.stub.StubAnalytic;
import ru.renritec.rutubecore.flavour.FlavourConfig;
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger;

public final class FeedPresenter_MembersInjector implements MembersInjector<FeedPresenter> {
  private final Provider<SubscriptionsManager> subscriptionsManagerProvider;

  /**
   * Only the Context type is requested, with no qualifier here, so which Context arrives depends
   * entirely on how the provider was bound.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  private final Provider<FlavourConfig> flavourConfigProvider;

  private final Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider;

  private final Provider<StubAnalytic> stubAnalyticProvider;

  /**
   * Six providers, one per field; the argument order must match this signature because two
   * Context-free managers and two analytics types are easy to swap only if their generic types
   * match, which here they do not, so a mismatch fails to compile.
   */
  public FeedPresenter_MembersInjector(Provider<SubscriptionsManager> subscriptionsManagerProvider,
      Provider<Context> contextProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<FlavourConfig> flavourConfigProvider,
      Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider,
      Provider<StubAnalytic> stubAnalyticProvider) {
    this.subscriptionsManagerProvider = subscriptionsManagerProvider;
    this.contextProvider = contextProvider;
    this.favouritesManagerProvider = favouritesManagerProvider;
    this.flavourConfigProvider = flavourConfigProvider;
    this.pushAnalyticsLoggerProvider = pushAnalyticsLoggerProvider;
    this.stubAnalyticProvider = stubAnalyticProvider;
  }

  @Override
  public void injectMembers(FeedPresenter instance) {
    // Fields are assigned top to bottom. If one provider throws, every field after it stays unset
    // and the presenter is left partly wired; nothing here rolls back earlier assignments.
    injectSubscriptionsManager(instance, subscriptionsManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectFavouritesManager(instance, favouritesManagerProvider.get());
    injectFlavourConfig(instance, flavourConfigProvider.get());
    injectPushAnalyticsLogger(instance, pushAnalyticsLoggerProvider.get());
    // Each get() is called once per injectMembers call, so injecting the same presenter twice can
    // swap in different instances depending on the bindings.
    injectStubAnalytic(instance, stubAnalyticProvider.get());
  }

  public static void injectSubscriptionsManager(FeedPresenter instance,
      SubscriptionsManager subscriptionsManager) {
    instance.subscriptionsManager = subscriptionsManager;
  }

  public static void injectContext(FeedPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectFavouritesManager(FeedPresenter instance,
      FavouritesManager favouritesManager) {
    instance.favouritesManager = favouritesManager;
  }

  public static void injectFlavourConfig(FeedPresenter instance, FlavourConfig flavourConfig) {
    // No validation happens in any setter; a null from a provider is stored as is.
    instance.flavourConfig = flavourConfig;
  }

  public static void injectPushAnalyticsLogger(FeedPresenter instance,
      PushAnalyticsLogger pushAnalyticsLogger) {
    instance.pushAnalyticsLogger = pushAnalyticsLogger;
  }

  public static void injectStubAnalytic(FeedPresenter instance, StubAnalytic stubAnalytic) {
    instance.stubAnalytic = stubAnalytic;
  }
}

/*
 * Completes a PlayerPresenter after construction by writing eight dependencies, from the
 * application context to the recommendation URL provider, into its fields. A Dagger component
 * builds the injector through one of the two create overloads, and both end in the constructor
 * that keeps one provider per field. injectMembers then pulls a value from each provider and
 * passes it to the matching static inject method, which assigns it directly. The static methods
 * can also be called on their own to set a single field without touching the others.
 */
package ru.renritec.app.ui.fragment.player;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.core.coroutines.DispatchersProvider;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor;
import ru.renritec.rutubecore.flavour.FlavourConfig;
import ru.renritec.rutubecore.network.provider.RecommendationUrlProvider;
import ru.renritec.tv.feature.legacyplayer.player.log.LogEventDispatcher;

public final class PlayerPresenter_MembersInjector implements MembersInjector<PlayerPresenter> {
  /**
   * There is one provider per target field, and each is kept for the injector's life. Every
   * injectMembers call asks each provider again, so each presenter injected by the same injector
   * gets whatever get() returns at that moment.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<Endpoint> renritecEndpointProvider;

  /**
   * Supplies the user agent text as a plain String, and nothing here checks its content or whether
   * it is null.
   */
  private final Provider<String> customUserAgentProvider;

  private final Provider<LogEventDispatcher> logEventDispatcherProvider;

  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<VisitorIdInterceptor> visitorIdInterceptorProvider;

  private final Provider<FlavourConfig> flavourConfigProvider;

  private final Provider<RecommendationUrlProvider> recommendationUrlProvider;

  /**
   * Stores the providers as given, without null checks, so a null provider only fails later, when
   * injectMembers calls get() on it.
   */
  public PlayerPresenter_MembersInjector(Provider<Context> appContextProvider,
      Provider<Endpoint> renritecEndpointProvider, Provider<String> customUserAgentProvider,
      Provider<LogEventDispatcher> logEventDispatcherProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<VisitorIdInterceptor> visitorIdInterceptorProvider,
      Provider<FlavourConfig> flavourConfigProvider,
      Provider<RecommendationUrlProvider> recommendationUrlProvider) {
    this.appContextProvider = appContextProvider;
    this.renritecEndpointProvider = renritecEndpointProvider;
    this.customUserAgentProvider = customUserAgentProvider;
    this.logEventDispatcherProvider = logEventDispatcherProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.visitorIdInterceptorProvider = visitorIdInterceptorProvider;
    this.flavourConfigProvider = flavourConfigProvider;
    this.recommendationUrlProvider = recommendationUrlProvider;
  }

  public static MembersInjector<PlayerPresenter> create(Provider<Context> appContextProvider,
      Provider<Endpoint> renritecEndpointProvider, Provider<String> customUserAgentProvider,
      Provider<LogEventDispatcher> logEventDispatcherProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<VisitorIdInterceptor> visitorIdInterceptorProvider,
      Provider<FlavourConfig> flavourConfigProvider,
      Provider<RecommendationUrlProvider> recommendationUrlProvider) {
    return new PlayerPresenter_MembersInjector(appContextProvider, renritecEndpointProvider, customUserAgentProvider, logEventDispatcherProvider, dispatchersProvider, visitorIdInterceptorProvider, flavourConfigProvider, recommendationUrlProvider);
  }

  /**
   * This overload takes javax.inject providers and wraps each one with Providers.asDaggerProvider,
   * so the constructor only ever sees Dagger's Provider type. The argument order must match the
   * other create overload.
   */
  public static MembersInjector<PlayerPresenter> create(
      javax.inject.Provider<Context> appContextProvider,
      javax.inject.Provider<Endpoint> renritecEndpointProvider,
      javax.inject.Provider<String> customUserAgentProvider,
      javax.inject.Provider<LogEventDispatcher> logEventDispatcherProvider,
      javax.inject.Provider<DispatchersProvider> dispatchersProvider,
      javax.inject.Provider<VisitorIdInterceptor> visitorIdInterceptorProvider,
      javax.inject.Provider<FlavourConfig> flavourConfigProvider,
      javax.inject.Provider<RecommendationUrlProvider> recommendationUrlProvider) {
    return new PlayerPresenter_MembersInjector(Providers.asDaggerProvider(appContextProvider), Providers.asDaggerProvider(renritecEndpointProvider), Providers.asDaggerProvider(customUserAgentProvider), Providers.asDaggerProvider(logEventDispatcherProvider), Providers.asDaggerProvider(dispatchersProvider), Providers.asDaggerProvider(visitorIdInterceptorProvider), Providers.asDaggerProvider(flavourConfigProvider), Providers.asDaggerProvider(recommendationUrlProvider));
  }

  /**
   * Fields are set in declaration order, with one get() per field and each value fetched just
   * before its write. If a provider throws, the fields written before it keep their new values and
   * the rest stay as they were, which leaves the presenter partly injected.
   */
  @Override
  public void injectMembers(PlayerPresenter instance) {
    injectAppContext(instance, appContextProvider.get());
    injectRenritecEndpoint(instance, renritecEndpointProvider.get());
    injectCustomUserAgent(instance, customUserAgentProvider.get());
    injectLogEventDispatcher(instance, logEventDispatcherProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
    injectVisitorIdInterceptor(instance, visitorIdInterceptorProvider.get());
    injectFlavourConfig(instance, flavourConfigProvider.get());
    injectRecommendationUrlProvider(instance, recommendationUrlProvider.get());
  }

  /**
   * Each static setter assigns its argument as is, null included, and needs the field to be
   * visible from this package. Renaming a PlayerPresenter field or making it private breaks the
   * matching setter.
   */
  public static void injectAppContext(PlayerPresenter instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static void injectRenritecEndpoint(PlayerPresenter instance, Endpoint renritecEndpoint) {
    instance.renritecEndpoint = renritecEndpoint;
  }

  public static void injectCustomUserAgent(PlayerPresenter instance, String customUserAgent) {
    instance.customUserAgent = customUserAgent;
  }

  public static void injectLogEventDispatcher(PlayerPresenter instance,
      LogEventDispatcher logEventDispatcher) {
    instance.logEventDispatcher = logEventDispatcher;
  }

  public static void injectDispatchers(PlayerPresenter instance, DispatchersProvider dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectVisitorIdInterceptor(PlayerPresenter instance,
      VisitorIdInterceptor visitorIdInterceptor) {
    instance.visitorIdInterceptor = visitorIdInterceptor;
  }

  public static void injectFlavourConfig(PlayerPresenter instance, FlavourConfig flavourConfig) {
    instance.flavourConfig = flavourConfig;
  }

  public static void injectRecommendationUrlProvider(PlayerPresenter instance,
      RecommendationUrlProvider recommendationUrlProvider) {
    instance.recommendationUrlProvider = recommendationUrlProvider;
  }
}

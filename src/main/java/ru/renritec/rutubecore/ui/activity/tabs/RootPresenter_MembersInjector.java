/*
 * Injects twelve fields of a RootPresenter from Dagger providers, with one static setter per field
 * that assigns directly to the presenter. For ten fields, injectMembers calls get once and stores
 * the resulting value. For the RuPassAuth and CoreRuPassAuthorizationManager fields, it stores the
 * provider itself, so the presenter resolves those only when it calls get later. Fields are set in
 * the order the providers are listed in the constructor, and a provider that throws leaves every
 * later field unset.
 */
package ru.renritec.rutubecore.ui.activity.tabs;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager;
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager;
import ru.renritec.rupassauth.api.RuPassAuth;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor;
import ru.renritec.rutubecore.flavour.FlavourConfig;
import ru.renritec.rutubecore.manager.analytics.auth.AuthAnalyticsTracker;
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger;
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager;
import ru.renritec.rutubecore.ui.activity.player.PlayerRootPresenterHelper;

/**
 * Holds only providers and resolves nothing until injectMembers runs, so creating this object does
 * not build any of the dependencies.
 */
public final class RootPresenter_MembersInjector implements MembersInjector<RootPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<FlavourConfig> flavourConfigProvider;

  private final Provider<Endpoint> endpointProvider;

  /**
   * Supplies a plain String for the user agent; the value taken at injection time is stored and
   * not refreshed later.
   */
  private final Provider<String> userAgentProvider;

  private final Provider<SubscriptionsManager> subscriptionsManagerProvider;

  /**
   * Unlike most of the others, this provider is handed to the presenter as is rather than resolved
   * here.
   */
  private final Provider<RuPassAuth> ruPassAuthProvider;

  private final Provider<CoreRuPassAuthorizationManager> coreRuPassAuthorizationManagerProvider;

  private final Provider<AuthAnalyticsTracker> authAnalyticsTrackerProvider;

  private final Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider;

  private final Provider<PopupNotificationManager> popupNotificationManagerProvider;

  private final Provider<VisitorIdInterceptor> visitorIdInterceptorProvider;

  private final Provider<PlayerRootPresenterHelper> playerRootPresenterHelperProvider;

  /**
   * Takes one provider per injected field and stores each without checks; parameter order matches
   * the order injectMembers sets the fields.
   */
  public RootPresenter_MembersInjector(Provider<Context> contextProvider,
      Provider<FlavourConfig> flavourConfigProvider, Provider<Endpoint> endpointProvider,
      Provider<String> userAgentProvider,
      Provider<SubscriptionsManager> subscriptionsManagerProvider,
      Provider<RuPassAuth> ruPassAuthProvider,
      Provider<CoreRuPassAuthorizationManager> coreRuPassAuthorizationManagerProvider,
      Provider<AuthAnalyticsTracker> authAnalyticsTrackerProvider,
      Provider<PushAnalyticsLogger> pushAnalyticsLoggerProvider,
      Provider<PopupNotificationManager> popupNotificationManagerProvider,
      Provider<VisitorIdInterceptor> visitorIdInterceptorProvider,
      Provider<PlayerRootPresenterHelper> playerRootPresenterHelperProvider) {
    this.contextProvider = contextProvider;
    this.flavourConfigProvider = flavourConfigProvider;
    this.endpointProvider = endpointProvider;
    this.userAgentProvider = userAgentProvider;
    this.subscriptionsManagerProvider = subscriptionsManagerProvider;
    this.ruPassAuthProvider = ruPassAuthProvider;
    this.coreRuPassAuthorizationManagerProvider = coreRuPassAuthorizationManagerProvider;
    this.authAnalyticsTrackerProvider = authAnalyticsTrackerProvider;
    this.pushAnalyticsLoggerProvider = pushAnalyticsLoggerProvider;
    this.popupNotificationManagerProvider = popupNotificationManagerProvider;
    this.visitorIdInterceptorProvider = visitorIdInterceptorProvider;
    this.playerRootPresenterHelperProvider = playerRootPresenterHelperProvider;
  }

  @Override
  public void injectMembers(RootPresenter instance) {
    // Each get here runs at injection time, so a dependency that cannot be built fails the whole
    // injection at this point rather than later inside the presenter.
    injectContext(instance, contextProvider.get());
    injectFlavourConfig(instance, flavourConfigProvider.get());
    injectEndpoint(instance, endpointProvider.get());
    injectUserAgent(instance, userAgentProvider.get());
    injectSubscriptionsManager(instance, subscriptionsManagerProvider.get());
    // Passes the provider itself, not the result of its get, so RuPassAuth is not resolved during
    // injection. Each later get in the presenter goes back to the provider, and whether it yields
    // the same instance depends on that provider's binding.
    injectRuPassAuthProvider(instance, ruPassAuthProvider);
    // Same deferred pattern as the line above, applied to the authorization manager.
    injectCoreRuPassAuthorizationManagerProvider(instance, coreRuPassAuthorizationManagerProvider);
    injectAuthAnalyticsTracker(instance, authAnalyticsTrackerProvider.get());
    injectPushAnalyticsLogger(instance, pushAnalyticsLoggerProvider.get());
    injectPopupNotificationManager(instance, popupNotificationManagerProvider.get());
    injectVisitorIdInterceptor(instance, visitorIdInterceptorProvider.get());
    injectPlayerRootPresenterHelper(instance, playerRootPresenterHelperProvider.get());
  }

  /**
   * Each setter writes one field with no null check, so the field must be visible from this
   * package, and calling one alone sets only that field.
   */
  public static void injectContext(RootPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectFlavourConfig(RootPresenter instance, FlavourConfig flavourConfig) {
    instance.flavourConfig = flavourConfig;
  }

  public static void injectEndpoint(RootPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  /**
   * Takes the String value rather than its provider, so the presenter keeps the user agent read at
   * injection.
   */
  public static void injectUserAgent(RootPresenter instance, String userAgent) {
    instance.userAgent = userAgent;
  }

  public static void injectSubscriptionsManager(RootPresenter instance,
      SubscriptionsManager subscriptionsManager) {
    instance.subscriptionsManager = subscriptionsManager;
  }

  /**
   * Both parameter and field are Provider types, so the presenter must call get itself to obtain
   * the RuPassAuth.
   */
  public static void injectRuPassAuthProvider(RootPresenter instance,
      Provider<RuPassAuth> ruPassAuthProvider) {
    instance.ruPassAuthProvider = ruPassAuthProvider;
  }

  public static void injectCoreRuPassAuthorizationManagerProvider(RootPresenter instance,
      Provider<CoreRuPassAuthorizationManager> coreRuPassAuthorizationManagerProvider) {
    instance.coreRuPassAuthorizationManagerProvider = coreRuPassAuthorizationManagerProvider;
  }

  public static void injectAuthAnalyticsTracker(RootPresenter instance,
      AuthAnalyticsTracker authAnalyticsTracker) {
    instance.authAnalyticsTracker = authAnalyticsTracker;
  }

  public static void injectPushAnalyticsLogger(RootPresenter instance,
      PushAnalyticsLogger pushAnalyticsLogger) {
    instance.pushAnalyticsLogger = pushAnalyticsLogger;
  }

  public static void injectPopupNotificationManager(RootPresenter instance,
      PopupNotificationManager popupNotificationManager) {
    instance.popupNotificationManager = popupNotificationManager;
  }

  public static void injectVisitorIdInterceptor(RootPresenter instance,
      VisitorIdInterceptor visitorIdInterceptor) {
    instance.visitorIdInterceptor = visitorIdInterceptor;
  }

  public static void injectPlayerRootPresenterHelper(RootPresenter instance,
      PlayerRootPresenterHelper playerRootPresenterHelper) {
    instance.playerRootPresenterHelper = playerRootPresenterHelper;
  }
}

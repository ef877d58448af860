/*
 * Builds the RuPassAuth object from nine inputs: an Android Context, the RuPass analytics tracker,
 * a SettingsProvider, RuPassAuthSettings, the device-id and visitor-id interceptors, a popup
 * notification manager, the host provider and the flavour config. The factory holds one Provider
 * per input alongside the module. get resolves all nine and passes them through the static method,
 * which calls the module and rejects a null return with NullPointerException. No RuPassAuth is
 * cached here, so each get goes through the module anew.
 */
package ru.renritec.app.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.app.manager.analytics.auth.RuPassAuthAnalyticsTracker;
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider;
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager;
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;
import ru.renritec.rupassauth.api.RuPassAuth;
import ru.renritec.rupassauth.api.RuPassAuthSettings;
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor;
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor;
import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class AppModule_ProvideRuPassAuthFactory implements Provider<RuPassAuth> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  /**
   * Supplies the value passed as screenTracker to the module method.
   */
  public final Provider<RuPassAuthAnalyticsTracker> screenTrackerProvider;

  /**
   * There are two settings inputs: this general SettingsProvider and the RuPassAuthSettings below.
   * They are distinct types and fill separate parameters.
   */
  public final Provider<SettingsProvider> settingsProvider;

  public final Provider<RuPassAuthSettings> ruPassAuthSettingsProvider;

  /**
   * The same interceptor types also feed the network executor factory. Whether both receive one
   * shared instance depends on how the graph binds them.
   */
  public final Provider<DeviceIdInterceptor> deviceIdInterceptorProvider;

  public final Provider<VisitorIdInterceptor> visitorIdInterceptorProvider;

  public final Provider<PopupNotificationManager> popupNotificationManagerProvider;

  public final Provider<RenritecHostProvider> hostProvider;

  public final Provider<FlavourConfig> flavourConfigProvider;

  public AppModule_ProvideRuPassAuthFactory(AppModule module, Provider<Context> contextProvider,
      Provider<RuPassAuthAnalyticsTracker> screenTrackerProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<RuPassAuthSettings> ruPassAuthSettingsProvider,
      Provider<DeviceIdInterceptor> deviceIdInterceptorProvider,
      Provider<VisitorIdInterceptor> visitorIdInterceptorProvider,
      Provider<PopupNotificationManager> popupNotificationManagerProvider,
      Provider<RenritecHostProvider> hostProvider,
      Provider<FlavourConfig> flavourConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.screenTrackerProvider = screenTrackerProvider;
    this.settingsProvider = settingsProvider;
    this.ruPassAuthSettingsProvider = ruPassAuthSettingsProvider;
    this.deviceIdInterceptorProvider = deviceIdInterceptorProvider;
    this.visitorIdInterceptorProvider = visitorIdInterceptorProvider;
    this.popupNotificationManagerProvider = popupNotificationManagerProvider;
    this.hostProvider = hostProvider;
    this.flavourConfigProvider = flavourConfigProvider;
  }

  @Override
  public RuPassAuth get() {
    // Arguments resolve left to right in declared order, so the context is obtained first and the
    // flavour config last. Every provider is queried on each call.
    return provideRuPassAuth(module, contextProvider.get(), screenTrackerProvider.get(), settingsProvider.get(), ruPassAuthSettingsProvider.get(), deviceIdInterceptorProvider.get(), visitorIdInterceptorProvider.get(), popupNotificationManagerProvider.get(), hostProvider.get(), flavourConfigProvider.get());
  }

  public static AppModule_ProvideRuPassAuthFactory create(AppModule module,
      Provider<Context> contextProvider,
      Provider<RuPassAuthAnalyticsTracker> screenTrackerProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<RuPassAuthSettings> ruPassAuthSettingsProvider,
      Provider<DeviceIdInterceptor> deviceIdInterceptorProvider,
      Provider<VisitorIdInterceptor> visitorIdInterceptorProvider,
      Provider<PopupNotificationManager> popupNotificationManagerProvider,
      Provider<RenritecHostProvider> hostProvider,
      Provider<FlavourConfig> flavourConfigProvider) {
    return new AppModule_ProvideRuPassAuthFactory(module, contextProvider, screenTrackerProvider, settingsProvider, ruPassAuthSettingsProvider, deviceIdInterceptorProvider, visitorIdInterceptorProvider, popupNotificationManagerProvider, hostProvider, flavourConfigProvider);
  }

  /**
   * Callable with the nine dependencies already in hand; the null check on the module's return
   * still applies.
   */
  public static RuPassAuth provideRuPassAuth(AppModule instance, Context context,
      RuPassAuthAnalyticsTracker screenTracker, SettingsProvider settingsProvider,
      RuPassAuthSettings ruPassAuthSettings, DeviceIdInterceptor deviceIdInterceptor,
      VisitorIdInterceptor visitorIdInterceptor,
      PopupNotificationManager popupNotificationManager, RenritecHostProvider hostProvider,
      FlavourConfig flavourConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideRuPassAuth(context, screenTracker, settingsProvider, ruPassAuthSettings, deviceIdInterceptor, visitorIdInterceptor, popupNotificationManager, hostProvider, flavourConfig));
  }
}

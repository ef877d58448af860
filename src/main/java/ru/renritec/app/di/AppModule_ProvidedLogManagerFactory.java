/*
 * Creates the RtLogManager by gathering six inputs from their providers and passing them to
 * AppModule.providedLogManager. The inputs are a user-agent string, an Android Context, AppConfig,
 * the authorization manager and two request interceptors, one for the device id and one for the
 * visitor id. The factory holds only the module and six provider fields. The static method makes
 * sure the module never hands back null.
 */
package ru.renritec.app.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.authorization.AuthorizationManager;
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor;
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor;
import ru.renritec.rutubeapi.network.log.manager.RtLogManager;
import ru.renritec.rutubecore.config.AppConfig;

/**
 * Takes ru.renritec.authorization.AuthorizationManager, not the multiplatform shared one used by the
 * subscriptions factory. Keep the import as is, or a different binding is requested.
 */
public final class AppModule_ProvidedLogManagerFactory implements Provider {
  public final AppModule module;

  /**
   * The same Provider<String> slot type supplies the user agent to the network client factory.
   */
  public final Provider<String> userAgentProvider;

  public final Provider<Context> contextProvider;

  public final Provider<AppConfig> appConfigProvider;

  public final Provider<AuthorizationManager> authorizationManagerProvider;

  /**
   * The two interceptor instances are handed to the log manager rather than built here. The log
   * manager shares them with other users only if their providers return the same instance.
   */
  public final Provider<DeviceIdInterceptor> deviceIdInterceptorProvider;

  public final Provider<VisitorIdInterceptor> visitorIdInterceptorProvider;

  public AppModule_ProvidedLogManagerFactory(AppModule module,
      Provider<String> userAgentProvider, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<DeviceIdInterceptor> deviceIdInterceptorProvider,
      Provider<VisitorIdInterceptor> visitorIdInterceptorProvider) {
    this.module = module;
    this.userAgentProvider = userAgentProvider;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.authorizationManagerProvider = authorizationManagerProvider;
    this.deviceIdInterceptorProvider = deviceIdInterceptorProvider;
    this.visitorIdInterceptorProvider = visitorIdInterceptorProvider;
  }

  @Override
  public RtLogManager get() {
    // Resolves all six dependencies on each call in parameter order, starting with the user agent.
    // Nothing is cached between calls.
    return providedLogManager(module, userAgentProvider.get(), contextProvider.get(), appConfigProvider.get(), authorizationManagerProvider.get(), deviceIdInterceptorProvider.get(), visitorIdInterceptorProvider.get());
  }

  public static AppModule_ProvidedLogManagerFactory create(AppModule module,
      Provider<String> userAgentProvider, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<DeviceIdInterceptor> deviceIdInterceptorProvider,
      Provider<VisitorIdInterceptor> visitorIdInterceptorProvider) {
    return new AppModule_ProvidedLogManagerFactory(module, userAgentProvider, contextProvider, appConfigProvider, authorizationManagerProvider, deviceIdInterceptorProvider, visitorIdInterceptorProvider);
  }

  /**
   * Static form for callers that already hold the values. The module's result is checked, and a
   * null raises NullPointerException.
   */
  public static RtLogManager providedLogManager(AppModule instance, String userAgent,
      Context context, AppConfig appConfig,
      AuthorizationManager authorizationManager, DeviceIdInterceptor deviceIdInterceptor,
      VisitorIdInterceptor visitorIdInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.providedLogManager(userAgent, context, appConfig, authorizationManager, deviceIdInterceptor, visitorIdInterceptor));
  }
}

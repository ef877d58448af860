/*
 * Assembles an RtNetworkExecutor from five inputs: a Context, an Endpoint, a user-agent String,
 * and interceptors for device and visitor ids. The factory keeps one provider per input. get
 * resolves all five and forwards them through the static method to the module, which builds the
 * executor. A null result from the module becomes NullPointerException, and nothing is cached, so
 * each get calls the module again.
 */
package ru.renritec.app.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor;
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor;
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor;

public final class AppModule_ProvideNetworkExecutorFactory implements Provider<RtNetworkExecutor> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Endpoint> endpointProvider;

  /**
   * This is passed as the userAgent argument. Because it is a plain String, its position in the
   * call is the only thing tying it to that role.
   */
  public final Provider<String> userAgentProvider;

  public final Provider<DeviceIdInterceptor> deviceIdInterceptorProvider;

  public final Provider<VisitorIdInterceptor> visitorIdProvider;

  public AppModule_ProvideNetworkExecutorFactory(AppModule module,
      Provider<Context> contextProvider, Provider<Endpoint> endpointProvider,
      Provider<String> userAgentProvider,
      Provider<DeviceIdInterceptor> deviceIdInterceptorProvider,
      Provider<VisitorIdInterceptor> visitorIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointProvider = endpointProvider;
    this.userAgentProvider = userAgentProvider;
    this.deviceIdInterceptorProvider = deviceIdInterceptorProvider;
    this.visitorIdProvider = visitorIdProvider;
  }

  @Override
  public RtNetworkExecutor get() {
    // Resolution runs left to right: context, endpoint, user agent, device-id interceptor, then
    // visitor-id interceptor.
    return provideNetworkExecutor(module, contextProvider.get(), endpointProvider.get(), userAgentProvider.get(), deviceIdInterceptorProvider.get(), visitorIdProvider.get());
  }

  public static AppModule_ProvideNetworkExecutorFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<Endpoint> endpointProvider,
      Provider<String> userAgentProvider,
      Provider<DeviceIdInterceptor> deviceIdInterceptorProvider,
      Provider<VisitorIdInterceptor> visitorIdProvider) {
    return new AppModule_ProvideNetworkExecutorFactory(module, contextProvider, endpointProvider, userAgentProvider, deviceIdInterceptorProvider, visitorIdProvider);
  }

  public static RtNetworkExecutor provideNetworkExecutor(AppModule instance, Context context,
      Endpoint endPoint, String userAgent, DeviceIdInterceptor deviceIdInterceptor,
      VisitorIdInterceptor visitorIdInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkExecutor(context, endPoint, userAgent, deviceIdInterceptor, visitorIdInterceptor));
  }
}

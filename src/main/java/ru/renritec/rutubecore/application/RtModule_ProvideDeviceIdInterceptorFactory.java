/*
 * Supplies a DeviceIdInterceptor from RtModule.provideDeviceIdInterceptor, using an install UUID
 * provider and an AppMetricIdProvider. The AppMetricIdProvider parameter is marked @Nullable, so
 * the module must accept a missing value. The interceptor it returns is still checked and must be
 * non-null.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import org.jetbrains.annotations.Nullable;

import ru.renritec.rutubeapi.manager.prefs.AppMetricIdProvider;
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider;
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor;

public final class RtModule_ProvideDeviceIdInterceptorFactory implements Provider<DeviceIdInterceptor> {
  public final RtModule module;

  public final Provider<IInstallUUIDProvider> idProvider;

  public final Provider<AppMetricIdProvider> appMetricIdProvider;

  public RtModule_ProvideDeviceIdInterceptorFactory(RtModule module,
      Provider<IInstallUUIDProvider> idProvider,
      Provider<AppMetricIdProvider> appMetricIdProvider) {
    this.module = module;
    this.idProvider = idProvider;
    this.appMetricIdProvider = appMetricIdProvider;
  }

  @Override
  public DeviceIdInterceptor get() {
    // idProvider.get() runs before appMetricIdProvider.get(), following argument order. A null
    // from the second provider is passed through to the module unchanged.
    return provideDeviceIdInterceptor(module, idProvider.get(), appMetricIdProvider.get());
  }

  public static RtModule_ProvideDeviceIdInterceptorFactory create(RtModule module,
      Provider<IInstallUUIDProvider> idProvider, Provider<AppMetricIdProvider> appMetricIdProvider) {
    return new RtModule_ProvideDeviceIdInterceptorFactory(module, idProvider, appMetricIdProvider);
  }

  public static DeviceIdInterceptor provideDeviceIdInterceptor(
      RtModule instance,
      IInstallUUIDProvider idProvider,
      @Nullable AppMetricIdProvider appMetricIdProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceIdInterceptor(idProvider, appMetricIdProvider));
  }
}

/*
 * Supplies the SplashViewModel for a SplashActivity. get() resolves the activity but passes the
 * view-model provider through unresolved, so SplashScreenModule decides whether and when to call
 * it.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.app.ui.activity.splash.SplashActivity;
import ru.renritec.app.ui.activity.splash.SplashViewModel;

public final class SplashScreenModule_ProvideSplashViewModel$android_rustoreReleaseFactory implements Provider {
  public final SplashScreenModule module;

  public final Provider<SplashActivity> activityProvider;

  public final Provider<SplashViewModel> splashViewModelFactoryProvider;

  public SplashScreenModule_ProvideSplashViewModel$android_rustoreReleaseFactory(
      SplashScreenModule module, Provider<SplashActivity> activityProvider,
      Provider<SplashViewModel> splashViewModelFactoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.splashViewModelFactoryProvider = splashViewModelFactoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // The third argument is the provider itself, not its get() result, so no SplashViewModel is
    // built in this factory.
    return provideSplashViewModel$android_rustoreRelease(module, activityProvider.get(), splashViewModelFactoryProvider);
  }

  public static SplashScreenModule_ProvideSplashViewModel$android_rustoreReleaseFactory create(
      SplashScreenModule module, Provider<SplashActivity> activityProvider,
      Provider<SplashViewModel> splashViewModelFactoryProvider) {
    return new SplashScreenModule_ProvideSplashViewModel$android_rustoreReleaseFactory(module, activityProvider, splashViewModelFactoryProvider);
  }

  /**
   * The parameter is typed as javax.inject.Provider. It accepts the dagger.internal.Provider
   * stored in the field, so that type must extend this interface. A null return from the module
   * raises NullPointerException.
   */
  public static SplashViewModel provideSplashViewModel$android_rustoreRelease(
      SplashScreenModule instance, SplashActivity activity,
      javax.inject.Provider<SplashViewModel> splashViewModelFactoryProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideSplashViewModel$android_rustoreRelease(activity, splashViewModelFactoryProvider));
  }
}

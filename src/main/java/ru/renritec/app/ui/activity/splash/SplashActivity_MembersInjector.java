/*
 * Fills the injectable members of an already created SplashActivity: the Android injector, set
 * through the core splash activity's injector, and the viewModel field. Each injectMembers call
 * fetches both values at that moment by calling get on each provider once.
 */
package ru.renritec.app.ui.activity.splash;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.rutubecore.ui.activity.splash.CoreSplashActivity_MembersInjector;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SplashViewModel> viewModelProvider;

  public SplashActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SplashViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SplashViewModel> viewModelProvider) {
    return new SplashActivity_MembersInjector(androidInjectorProvider, viewModelProvider);
  }

  /**
   * Overload for javax.inject.Provider arguments. It wraps each one with
   * Providers.asDaggerProvider so the stored fields always have the dagger.internal type.
   */
  public static MembersInjector<SplashActivity> create(
      javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      javax.inject.Provider<SplashViewModel> viewModelProvider) {
    return new SplashActivity_MembersInjector(Providers.asDaggerProvider(androidInjectorProvider), Providers.asDaggerProvider(viewModelProvider));
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The core-class member is set before viewModel. If the android injector provider throws,
    // injectMembers exits and viewModel stays unset.
    CoreSplashActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance. It writes the given value into the
   * field as is, null included.
   */
  public static void injectViewModel(SplashActivity instance, SplashViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

/*
 * Sets the androidInjector field of a CoreSplashActivity from a Dagger provider; the type
 * parameter T only passes through to the activity type and plays no part in the injection.
 */
package ru.renritec.rutubecore.ui.activity.splash;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class CoreSplashActivity_MembersInjector<T> implements MembersInjector<CoreSplashActivity<T>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public CoreSplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  @Override
  public void injectMembers(CoreSplashActivity<T> instance) {
    // Calls get on the provider each time an activity is injected, then assigns the result through
    // the static setter.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static <T> void injectAndroidInjector(CoreSplashActivity<T> instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}

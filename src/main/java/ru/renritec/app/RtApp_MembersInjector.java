/*
 * Dagger members injector for RtApp whose static methods assign the Android injector and the
 * dependency-module provider to the application's fields.
 */
package ru.renritec.app;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import ru.renritec.app.di.koin.dagger.DaggersDependencyModuleProvider;

public final class RtApp_MembersInjector implements MembersInjector<RtApp> {
  /**
   * Empty body: this call leaves both fields untouched.
   */
  @Override
  public void injectMembers(RtApp instance) {
  }

  public static void injectRtAndroidInjector(RtApp instance,
      DispatchingAndroidInjector<Object> rtAndroidInjector) {
    instance.rtAndroidInjector = rtAndroidInjector;
  }

  public static void injectDaggersDependencyModuleProvider(RtApp instance,
      DaggersDependencyModuleProvider daggersDependencyModuleProvider) {
    instance.daggersDependencyModuleProvider = daggersDependencyModuleProvider;
  }
}

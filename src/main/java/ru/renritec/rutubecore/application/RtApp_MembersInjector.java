/*
 * Fills the androidInjector field of RtApp. injectMembers pulls a DispatchingAndroidInjector from
 * the provider stored at construction and passes it to the static injectAndroidInjector, which
 * assigns the field directly.
 */
package ru.renritec.rutubecore.application;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Provider;

public final class RtApp_MembersInjector implements MembersInjector<RtApp> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public RtApp_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  @Override
  public void injectMembers(RtApp instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  /**
   * Static, so the field can be set without a MembersInjector instance; it assigns whatever it
   * receives, null included.
   */
  public static void injectAndroidInjector(RtApp instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}

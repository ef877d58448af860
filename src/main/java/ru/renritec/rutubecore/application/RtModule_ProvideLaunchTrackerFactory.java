/*
 * Supplies a LaunchTracker from RtModule.provideLaunchTracker, which takes no arguments. A null
 * tracker throws NullPointerException through checkNotNullFromProvides.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubecore.manager.launch.LaunchTracker;

public final class RtModule_ProvideLaunchTrackerFactory implements Provider<LaunchTracker> {
  public final RtModule module;

  public RtModule_ProvideLaunchTrackerFactory(RtModule module) {
    this.module = module;
  }

  @Override
  public LaunchTracker get() {
    return provideLaunchTracker(module);
  }

  /**
   * create() only wraps the constructor; the module is not called until get().
   */
  public static RtModule_ProvideLaunchTrackerFactory create(RtModule module) {
    return new RtModule_ProvideLaunchTrackerFactory(module);
  }

  public static LaunchTracker provideLaunchTracker(RtModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLaunchTracker());
  }
}

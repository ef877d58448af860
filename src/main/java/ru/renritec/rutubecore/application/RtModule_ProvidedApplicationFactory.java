/*
 * Supplies the RtApp returned by RtModule.providedApplication, with the module as its only state.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RtModule_ProvidedApplicationFactory implements Provider<RtApp> {
  public final RtModule module;

  public RtModule_ProvidedApplicationFactory(RtModule module) {
    this.module = module;
  }

  @Override
  public RtApp get() {
    return providedApplication(module);
  }

  public static RtModule_ProvidedApplicationFactory create(RtModule module) {
    return new RtModule_ProvidedApplicationFactory(module);
  }

  public static RtApp providedApplication(RtModule instance) {
    // Throws NullPointerException when the module method returns null, so no null RtApp is handed
    // out.
    return Preconditions.checkNotNullFromProvides(instance.providedApplication());
  }
}

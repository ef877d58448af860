/*
 * Turns the RtApp from applicationProvider into the Context handed out for Context requests,
 * through RtModule.providedAppContext. The RtApp is fetched on each get call, not at construction.
 */
package ru.renritec.rutubecore.application;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RtModule_ProvidedAppContextFactory implements Provider<Context> {
  public final RtModule module;

  public final Provider<RtApp> applicationProvider;

  public RtModule_ProvidedAppContextFactory(RtModule module,
      Provider<RtApp> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return providedAppContext(module, applicationProvider.get());
  }

  public static RtModule_ProvidedAppContextFactory create(RtModule module,
      Provider<RtApp> applicationProvider) {
    return new RtModule_ProvidedAppContextFactory(module, applicationProvider);
  }

  public static Context providedAppContext(RtModule instance, RtApp application) {
    // A null Context from the module raises a NullPointerException instead of reaching the classes
    // that receive it.
    return Preconditions.checkNotNullFromProvides(instance.providedAppContext(application));
  }
}

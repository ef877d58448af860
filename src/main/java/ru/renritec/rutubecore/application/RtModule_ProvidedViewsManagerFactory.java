/*
 * Supplies the ViewsManager returned by RtModule.providedViewsManager; it takes no injected
 * dependencies.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.shared.viewsmanager.ViewsManager;

public final class RtModule_ProvidedViewsManagerFactory implements Provider<ViewsManager> {
  public final RtModule module;

  public RtModule_ProvidedViewsManagerFactory(RtModule module) {
    this.module = module;
  }

  @Override
  public ViewsManager get() {
    // Goes through the static method, so the null check applies whichever entry point is used.
    return providedViewsManager(module);
  }

  public static RtModule_ProvidedViewsManagerFactory create(RtModule module) {
    return new RtModule_ProvidedViewsManagerFactory(module);
  }

  public static ViewsManager providedViewsManager(RtModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providedViewsManager());
  }
}

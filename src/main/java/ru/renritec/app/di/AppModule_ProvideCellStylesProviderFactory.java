/*
 * Dagger factory that turns AppModule's provideCellStylesProvider method into a Provider of
 * CellStylesProvider. Each get call runs the module method again, and this class keeps no instance
 * between calls.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubecore.network.style.CellStylesProvider;

public final class AppModule_ProvideCellStylesProviderFactory implements Provider<CellStylesProvider> {
  public final AppModule module;

  public AppModule_ProvideCellStylesProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CellStylesProvider get() {
    return provideCellStylesProvider(module);
  }

  /**
   * Static creator with the same effect as the constructor: it only keeps the module for later get
   * calls.
   */
  public static AppModule_ProvideCellStylesProviderFactory create(AppModule module) {
    return new AppModule_ProvideCellStylesProviderFactory(module);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so get never
   * hands out null.
   */
  public static CellStylesProvider provideCellStylesProvider(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCellStylesProvider());
  }
}

/*
 * Produces a BuildTypeProvider from the module with no dependencies. Each get calls the module
 * anew, and the static method throws NullPointerException when the module returns null, so
 * consumers never receive null.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.common.applicationconfig.BuildTypeProvider;

public final class AppModule_ProvideBuildTypeProviderFactory implements Provider<BuildTypeProvider> {
  public final AppModule module;

  public AppModule_ProvideBuildTypeProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BuildTypeProvider get() {
    return provideBuildTypeProvider(module);
  }

  public static AppModule_ProvideBuildTypeProviderFactory create(AppModule module) {
    return new AppModule_ProvideBuildTypeProviderFactory(module);
  }

  public static BuildTypeProvider provideBuildTypeProvider(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBuildTypeProvider());
  }
}

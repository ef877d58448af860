/*
 * Builds the StaticDataSource by resolving a ResourcesProvider and passing it to
 * AppModule.provideStaticDataSource, which fails with NullPointerException if the module returns
 * null.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.app.model.datasource.StaticDataSource;
import ru.renritec.core.ResourcesProvider;

public final class AppModule_ProvideStaticDataSourceFactory implements Provider {
  public final AppModule module;

  public final Provider<ResourcesProvider> resourcesProvider;

  public AppModule_ProvideStaticDataSourceFactory(AppModule module,
      Provider<ResourcesProvider> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public StaticDataSource get() {
    // The resources provider is asked on every call, and this factory caches no instance.
    return provideStaticDataSource(module, resourcesProvider.get());
  }

  public static AppModule_ProvideStaticDataSourceFactory create(AppModule module,
      Provider<ResourcesProvider> resourcesProvider) {
    return new AppModule_ProvideStaticDataSourceFactory(module, resourcesProvider);
  }

  /**
   * Static entry point for callers that already hold a ResourcesProvider and need no Provider
   * wrapper.
   */
  public static StaticDataSource provideStaticDataSource(AppModule instance,
      ResourcesProvider resourcesProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideStaticDataSource(resourcesProvider));
  }
}

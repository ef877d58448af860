package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.app.model.datasource.StaticDataSource;
import ru.renritec.core.ResourcesProvider;

public final class AppModule_ProvideStaticDataSourceFactory implements Provider {
  @Override
  public StaticDataSource get() {
    return provideStaticDataSource(null, null);
  }

  /**
   * Delegates to the module. checkNotNullFromProvides throws NullPointerException if the module
   * method returns null.
   */
  public static StaticDataSource provideStaticDataSource(AppModule instance,
      ResourcesProvider resourcesProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideStaticDataSource(resourcesProvider));
  }
}

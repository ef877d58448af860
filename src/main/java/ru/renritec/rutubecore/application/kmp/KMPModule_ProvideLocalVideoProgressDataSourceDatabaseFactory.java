/*
 * Creates the LocalVideoProgressDataSource by handing a DatabaseDriverFactory to KMPModule. Its
 * input type is the output of KMPModule_ProvideDatabaseDriverFactoryFactory, so when the two are
 * chained, a Context must be available before this binding can resolve.
 */
package ru.renritec.rutubecore.application.kmp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.shared.video.progressmanager.local.LocalVideoProgressDataSource;
import ru.renritec.mutliplatform.core.localstorage.sqldatabase.DatabaseDriverFactory;

public final class KMPModule_ProvideLocalVideoProgressDataSourceDatabaseFactory implements Provider {
  public final KMPModule module;

  public final Provider<DatabaseDriverFactory> driverFactoryProvider;

  public KMPModule_ProvideLocalVideoProgressDataSourceDatabaseFactory(KMPModule module,
      Provider<DatabaseDriverFactory> driverFactoryProvider) {
    this.module = module;
    this.driverFactoryProvider = driverFactoryProvider;
  }

  @Override
  public LocalVideoProgressDataSource get() {
    // The driver factory is obtained afresh on every get(), and the module is asked for a new data
    // source each time. Sharing one database-backed source needs scoping applied outside this
    // class.
    return provideLocalVideoProgressDataSourceDatabase(module, driverFactoryProvider.get());
  }

  public static KMPModule_ProvideLocalVideoProgressDataSourceDatabaseFactory create(
      KMPModule module, Provider<DatabaseDriverFactory> driverFactoryProvider) {
    return new KMPModule_ProvideLocalVideoProgressDataSourceDatabaseFactory(module, driverFactoryProvider);
  }

  public static LocalVideoProgressDataSource provideLocalVideoProgressDataSourceDatabase(
      KMPModule instance, DatabaseDriverFactory driverFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalVideoProgressDataSourceDatabase(driverFactory));
  }
}

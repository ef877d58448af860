/*
 * Builds a DatabaseDriverFactory from an Android Context through KMPModule. The local video
 * progress data source factory in this package takes this type as its only input.
 */
package ru.renritec.rutubecore.application.kmp;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.mutliplatform.core.localstorage.sqldatabase.DatabaseDriverFactory;

public final class KMPModule_ProvideDatabaseDriverFactoryFactory implements Provider {
  public final KMPModule module;

  public final Provider<Context> contextProvider;

  public KMPModule_ProvideDatabaseDriverFactoryFactory(KMPModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseDriverFactory get() {
    // The Context is fetched on each get(), and a new driver factory is requested from the module
    // every time. The static helper turns a null return into a NullPointerException.
    return provideDatabaseDriverFactory(module, contextProvider.get());
  }

  public static KMPModule_ProvideDatabaseDriverFactoryFactory create(KMPModule module,
      Provider<Context> contextProvider) {
    return new KMPModule_ProvideDatabaseDriverFactoryFactory(module, contextProvider);
  }

  public static DatabaseDriverFactory provideDatabaseDriverFactory(KMPModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseDriverFactory(context));
  }
}

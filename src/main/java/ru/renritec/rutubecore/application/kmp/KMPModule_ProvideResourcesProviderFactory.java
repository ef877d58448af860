/*
 * Yields a ResourcesProvider made by KMPModule from an Android Context, in the same shape as the
 * settings and database driver factories. The Context is fetched on each get() and passed to the
 * static helper, which turns a null module result into a NullPointerException.
 */
package ru.renritec.rutubecore.application.kmp;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.resources.ResourcesProvider;

public final class KMPModule_ProvideResourcesProviderFactory implements Provider {
  public final KMPModule module;

  public final Provider<Context> contextProvider;

  public KMPModule_ProvideResourcesProviderFactory(KMPModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesProvider get() {
    // A new ResourcesProvider is requested from the module on each call.
    return provideResourcesProvider(module, contextProvider.get());
  }

  public static KMPModule_ProvideResourcesProviderFactory create(KMPModule module,
      Provider<Context> contextProvider) {
    return new KMPModule_ProvideResourcesProviderFactory(module, contextProvider);
  }

  public static ResourcesProvider provideResourcesProvider(KMPModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideResourcesProvider(context));
  }
}

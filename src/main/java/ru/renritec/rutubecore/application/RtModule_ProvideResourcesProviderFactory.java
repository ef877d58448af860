/*
 * Supplies a ResourcesProvider built by RtModule.provideResourcesProvider from the Context that
 * contextProvider yields. Construction only stores the two references; the Context is fetched once
 * per get call.
 */
package ru.renritec.rutubecore.application;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.core.ResourcesProvider;

public final class RtModule_ProvideResourcesProviderFactory implements Provider<ResourcesProvider> {
  public final RtModule module;

  public final Provider<Context> contextProvider;

  public RtModule_ProvideResourcesProviderFactory(RtModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesProvider get() {
    // Each get repeats the Context lookup and the module call, so whether callers share one
    // ResourcesProvider depends on what the module method returns.
    return provideResourcesProvider(module, contextProvider.get());
  }

  public static RtModule_ProvideResourcesProviderFactory create(RtModule module,
      Provider<Context> contextProvider) {
    return new RtModule_ProvideResourcesProviderFactory(module, contextProvider);
  }

  public static ResourcesProvider provideResourcesProvider(RtModule instance, Context context) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideResourcesProvider(context));
  }
}

/*
 * Creates the SettingsProvider from an Android Context through KMPModule. It is the first step of
 * the host chain, since the host provider factory in this package takes a SettingsProvider.
 */
package ru.renritec.rutubecore.application.kmp;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;

public final class KMPModule_ProvideSettingsProviderFactory implements Provider {
  public final KMPModule module;

  public final Provider<Context> contextProvider;

  public KMPModule_ProvideSettingsProviderFactory(KMPModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsProvider get() {
    // Each get() fetches the Context and asks the module again. Nothing is cached in this class.
    return provideSettingsProvider(module, contextProvider.get());
  }

  public static KMPModule_ProvideSettingsProviderFactory create(KMPModule module,
      Provider<Context> contextProvider) {
    return new KMPModule_ProvideSettingsProviderFactory(module, contextProvider);
  }

  public static SettingsProvider provideSettingsProvider(KMPModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsProvider(context));
  }
}

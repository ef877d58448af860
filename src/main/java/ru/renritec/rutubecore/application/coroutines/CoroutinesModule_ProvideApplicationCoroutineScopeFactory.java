/*
 * Supplies an application CoroutineScope for injection by passing a DispatchersProvider to
 * KMP-free CoroutinesModule.provideApplicationCoroutineScope. get() first resolves the dispatchers
 * through the injected provider, then calls the static helper, which turns a null result into a
 * NullPointerException.
 */
package ru.renritec.rutubecore.application.coroutines;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.renritec.core.coroutines.DispatchersProvider;

public final class CoroutinesModule_ProvideApplicationCoroutineScopeFactory implements Provider {
  public final CoroutinesModule module;

  public final Provider<DispatchersProvider> dispatchersProvider;

  public CoroutinesModule_ProvideApplicationCoroutineScopeFactory(CoroutinesModule module,
      Provider<DispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public CoroutineScope get() {
    // Nothing is cached here: every call asks dispatchersProvider again and requests a scope from
    // the module again, so sharing one scope has to be arranged outside this class.
    return provideApplicationCoroutineScope(module, dispatchersProvider.get());
  }

  public static CoroutinesModule_ProvideApplicationCoroutineScopeFactory create(
      CoroutinesModule module, Provider<DispatchersProvider> dispatchersProvider) {
    return new CoroutinesModule_ProvideApplicationCoroutineScopeFactory(module, dispatchersProvider);
  }

  public static CoroutineScope provideApplicationCoroutineScope(CoroutinesModule instance,
      DispatchersProvider dispatchersProvider) {
    // checkNotNullFromProvides returns the scope unchanged when it is non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationCoroutineScope(dispatchersProvider));
  }
}

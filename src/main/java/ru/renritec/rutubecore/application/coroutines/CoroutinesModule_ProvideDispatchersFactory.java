/*
 * Hands out the module's DispatchersProvider through the Provider interface. Both get() and the
 * static provideDispatchers end in the same module call, and a null result becomes a
 * NullPointerException.
 */
package ru.renritec.rutubecore.application.coroutines;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.core.coroutines.DispatchersProvider;

public final class CoroutinesModule_ProvideDispatchersFactory implements Provider {
  public final CoroutinesModule module;

  public CoroutinesModule_ProvideDispatchersFactory(CoroutinesModule module) {
    this.module = module;
  }

  @Override
  public DispatchersProvider get() {
    // The module is called again on each get(); no instance is stored.
    return provideDispatchers(module);
  }

  public static CoroutinesModule_ProvideDispatchersFactory create(CoroutinesModule module) {
    return new CoroutinesModule_ProvideDispatchersFactory(module);
  }

  public static DispatchersProvider provideDispatchers(CoroutinesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDispatchers());
  }
}

/*
 * Hands out the ScrollEventHandler that RtModule.provideRecScrollEventReducer returns; it needs no
 * other bindings, so the module reference is its only state.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubecore.ui.listeners.recycler.ScrollEventHandler;

public final class RtModule_ProvideRecScrollEventReducerFactory implements Provider<ScrollEventHandler> {
  public final RtModule module;

  public RtModule_ProvideRecScrollEventReducerFactory(RtModule module) {
    this.module = module;
  }

  @Override
  public ScrollEventHandler get() {
    return provideRecScrollEventReducer(module);
  }

  public static RtModule_ProvideRecScrollEventReducerFactory create(RtModule module) {
    return new RtModule_ProvideRecScrollEventReducerFactory(module);
  }

  public static ScrollEventHandler provideRecScrollEventReducer(RtModule instance) {
    // A null result from the module method is turned into a NullPointerException here rather than
    // passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideRecScrollEventReducer());
  }
}

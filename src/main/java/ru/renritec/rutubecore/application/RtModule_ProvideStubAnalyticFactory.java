/*
 * Supplies the StubAnalytic from RtModule.provideStubAnalytic, with the module reference as its
 * only state.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubecore.analytics.stub.StubAnalytic;

public final class RtModule_ProvideStubAnalyticFactory implements Provider<StubAnalytic> {
  public final RtModule module;

  public RtModule_ProvideStubAnalyticFactory(RtModule module) {
    this.module = module;
  }

  @Override
  public StubAnalytic get() {
    // Each call invokes the module method again; this class caches nothing.
    return provideStubAnalytic(module);
  }

  public static RtModule_ProvideStubAnalyticFactory create(RtModule module) {
    return new RtModule_ProvideStubAnalyticFactory(module);
  }

  public static StubAnalytic provideStubAnalytic(RtModule instance) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideStubAnalytic());
  }
}

/*
 * Supplies the custom user-agent string from RtModule.provideCustomUserAgent. A null string is
 * rejected with a NullPointerException.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RtModule_ProvideCustomUserAgentFactory implements Provider<String> {
  public final RtModule module;

  public RtModule_ProvideCustomUserAgentFactory(RtModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideCustomUserAgent(module);
  }

  public static RtModule_ProvideCustomUserAgentFactory create(RtModule module) {
    return new RtModule_ProvideCustomUserAgentFactory(module);
  }

  /**
   * Holds no state of its own; the module instance alone decides the string.
   */
  public static String provideCustomUserAgent(RtModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCustomUserAgent());
  }
}

/*
 * Returns the RuPassAuthSettings that RtModule.provideRuPassSettings creates, taking no other
 * dependencies.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rupassauth.api.RuPassAuthSettings;

public final class RtModule_ProvideRuPassSettingsFactory implements Provider<RuPassAuthSettings> {
  public final RtModule module;

  public RtModule_ProvideRuPassSettingsFactory(RtModule module) {
    this.module = module;
  }

  @Override
  public RuPassAuthSettings get() {
    // Delegates to the static method, so get and direct static calls go through the same null
    // check.
    return provideRuPassSettings(module);
  }

  public static RtModule_ProvideRuPassSettingsFactory create(RtModule module) {
    return new RtModule_ProvideRuPassSettingsFactory(module);
  }

  public static RuPassAuthSettings provideRuPassSettings(RtModule instance) {
    // A null settings object causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRuPassSettings());
  }
}

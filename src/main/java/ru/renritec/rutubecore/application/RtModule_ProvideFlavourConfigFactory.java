/*
 * Supplies FlavourConfig from RtModule.provideFlavourConfig with no other inputs. A null config
 * throws NullPointerException through checkNotNullFromProvides.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class RtModule_ProvideFlavourConfigFactory implements Provider<FlavourConfig> {
  public final RtModule module;

  public RtModule_ProvideFlavourConfigFactory(RtModule module) {
    this.module = module;
  }

  @Override
  public FlavourConfig get() {
    return provideFlavourConfig(module);
  }

  public static RtModule_ProvideFlavourConfigFactory create(RtModule module) {
    return new RtModule_ProvideFlavourConfigFactory(module);
  }

  /**
   * Each call goes straight to the module, so whether the same FlavourConfig comes back every time
   * rests on RtModule.
   */
  public static FlavourConfig provideFlavourConfig(RtModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFlavourConfig());
  }
}

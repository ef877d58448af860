/*
 * Assigns the FlavourConfig field of an existing YappyPresenter from the single stored provider
 * each time injectMembers is called.
 */
package ru.renritec.rutubecore.ui.adapter.feed.yappy;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class YappyPresenter_MembersInjector implements MembersInjector<YappyPresenter> {
  private final Provider<FlavourConfig> configProvider;

  public YappyPresenter_MembersInjector(Provider<FlavourConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public void injectMembers(YappyPresenter instance) {
    injectConfig(instance, configProvider.get());
  }

  public static void injectConfig(YappyPresenter instance, FlavourConfig config) {
    // The field must be visible within this package for this direct write to compile.
    instance.config = config;
  }
}

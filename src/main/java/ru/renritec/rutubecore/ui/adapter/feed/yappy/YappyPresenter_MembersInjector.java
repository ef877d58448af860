package ru.renritec.rutubecore.ui.adapter.feed.yappy;

import dagger.MembersInjector;

import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class YappyPresenter_MembersInjector implements MembersInjector<YappyPresenter> {
  /**
   * Writes config directly; the field must stay package-visible.
   */
  public static void injectConfig(YappyPresenter instance, FlavourConfig config) {
    instance.config = config;
  }
}

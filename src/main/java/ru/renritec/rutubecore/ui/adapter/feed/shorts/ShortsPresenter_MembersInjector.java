/*
 * Wires configuration and a favourites manager into an existing ShortsPresenter. Both providers
 * are captured at construction; injectMembers resolves them in order and delegates each field
 * write to its own static setter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.shorts;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;
import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class ShortsPresenter_MembersInjector implements MembersInjector<ShortsPresenter> {
  private final Provider<FlavourConfig> configProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  public ShortsPresenter_MembersInjector(Provider<FlavourConfig> configProvider,
      Provider<FavouritesManager> favouritesManagerProvider) {
    this.configProvider = configProvider;
    this.favouritesManagerProvider = favouritesManagerProvider;
  }

  @Override
  public void injectMembers(ShortsPresenter instance) {
    // Config is assigned before the favourites manager. If the config provider throws,
    // favouritesManager is left unassigned.
    injectConfig(instance, configProvider.get());
    injectFavouritesManager(instance, favouritesManagerProvider.get());
  }

  public static void injectConfig(ShortsPresenter instance, FlavourConfig config) {
    instance.config = config;
  }

  /**
   * Setters are public and static, so code holding a ready instance can assign this field directly
   * without the injector.
   */
  public static void injectFavouritesManager(ShortsPresenter instance,
      FavouritesManager favouritesManager) {
    instance.favouritesManager = favouritesManager;
  }
}

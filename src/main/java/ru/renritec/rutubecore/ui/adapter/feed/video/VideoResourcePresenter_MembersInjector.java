/*
 * Gives an existing VideoResourcePresenter its configuration, favourites manager and views
 * manager. The three providers are stored at construction; injectMembers resolves each one in turn
 * and hands the value to the matching static setter, which assigns the presenter's field.
 */
package ru.renritec.rutubecore.ui.adapter.feed.video;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;
import ru.renritec.multiplatform.shared.viewsmanager.ViewsManager;
import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class VideoResourcePresenter_MembersInjector implements MembersInjector<VideoResourcePresenter> {
  private final Provider<FlavourConfig> configProvider;

  private final Provider<FavouritesManager> favouritesManagerProvider;

  private final Provider<ViewsManager> viewManagerProvider;

  /**
   * Parameter order matches the field order, and callers must pass providers in this exact order
   * because all three are typed differently only by their generic argument.
   */
  public VideoResourcePresenter_MembersInjector(Provider<FlavourConfig> configProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<ViewsManager> viewManagerProvider) {
    this.configProvider = configProvider;
    this.favouritesManagerProvider = favouritesManagerProvider;
    this.viewManagerProvider = viewManagerProvider;
  }

  @Override
  public void injectMembers(VideoResourcePresenter instance) {
    // Order is config, favourites, views; a failing get() stops the sequence and leaves the later
    // fields unset.
    injectConfig(instance, configProvider.get());
    injectFavouritesManager(instance, favouritesManagerProvider.get());
    injectViewManager(instance, viewManagerProvider.get());
  }

  public static void injectConfig(VideoResourcePresenter instance, FlavourConfig config) {
    instance.config = config;
  }

  public static void injectFavouritesManager(VideoResourcePresenter instance,
      FavouritesManager favouritesManager) {
    instance.favouritesManager = favouritesManager;
  }

  public static void injectViewManager(VideoResourcePresenter instance, ViewsManager viewManager) {
    instance.viewManager = viewManager;
  }
}

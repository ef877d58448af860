package ru.renritec.rutubecore.ui.adapter.feed.video;

import dagger.MembersInjector;

import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;
import ru.renritec.multiplatform.shared.viewsmanager.ViewsManager;
import ru.renritec.rutubecore.flavour.FlavourConfig;

/**
 * Each setter writes one field of VideoResourcePresenter; they are independent, so their call
 * order does not matter.
 */
public final class VideoResourcePresenter_MembersInjector implements MembersInjector<VideoResourcePresenter> {
  public static void injectConfig(VideoResourcePresenter instance, FlavourConfig config) {
    instance.config = config;
  }

  public static void injectFavouritesManager(VideoResourcePresenter instance,
      FavouritesManager favouritesManager) {
    instance.favouritesManager = favouritesManager;
  }

  /**
   * The parameter is named viewManager but typed ViewsManager; the field name must match.
   */
  public static void injectViewManager(VideoResourcePresenter instance, ViewsManager viewManager) {
    instance.viewManager = viewManager;
  }
}

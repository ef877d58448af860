package ru.renritec.rutubecore.ui.fragment.submenu;

import dagger.MembersInjector;

import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;

public final class VideoActionSubmenu_MembersInjector implements MembersInjector<VideoActionSubmenu> {
  /**
   * Direct field write; null is accepted and stored as is.
   */
  public static void injectFavouritesManager(VideoActionSubmenu instance,
      FavouritesManager favouritesManager) {
    instance.favouritesManager = favouritesManager;
  }
}

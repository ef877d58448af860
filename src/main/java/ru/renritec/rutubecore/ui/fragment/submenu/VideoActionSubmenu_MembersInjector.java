/*
 * Assigns a favourites manager to an existing VideoActionSubmenu by resolving the single stored
 * provider on each injectMembers call and passing the result to the static setter.
 */
package ru.renritec.rutubecore.ui.fragment.submenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager;

public final class VideoActionSubmenu_MembersInjector implements MembersInjector<VideoActionSubmenu> {
  private final Provider<FavouritesManager> favouritesManagerProvider;

  public VideoActionSubmenu_MembersInjector(Provider<FavouritesManager> favouritesManagerProvider) {
    this.favouritesManagerProvider = favouritesManagerProvider;
  }

  @Override
  public void injectMembers(VideoActionSubmenu instance) {
    injectFavouritesManager(instance, favouritesManagerProvider.get());
  }

  public static void injectFavouritesManager(VideoActionSubmenu instance,
      FavouritesManager favouritesManager) {
    // No null check: whatever the provider returns is stored, and a second injection replaces the
    // first value.
    instance.favouritesManager = favouritesManager;
  }
}

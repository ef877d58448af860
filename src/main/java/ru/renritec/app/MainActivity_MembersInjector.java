/*
 * Dagger members injector for MainActivity: each static method writes one dependency straight into
 * a field of the activity. Two of them store javax.inject Providers rather than instances, so the
 * activity obtains the authentication objects by calling get when it needs them.
 */
package ru.renritec.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.app.ui.Router;
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager;
import ru.renritec.rupassauth.api.RuPassAuth;
import ru.renritec.rutubeapi.network.endpoint.Endpoint;
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The body is empty, so calling injectMembers sets no field; only the static methods below
   * populate the activity.
   */
  @Override
  public void injectMembers(MainActivity instance) {
  }

  public static void injectPopupNotificationManager(MainActivity instance,
      PopupNotificationManager popupNotificationManager) {
    instance.popupNotificationManager = popupNotificationManager;
  }

  public static void injectEndpoint(MainActivity instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectRouter(MainActivity instance, Router router) {
    instance.router = router;
  }

  public static void injectRuPassAuthProvider(MainActivity instance,
      Provider<RuPassAuth> ruPassAuthProvider) {
    instance.ruPassAuthProvider = ruPassAuthProvider;
  }

  public static void injectCoreRuPassAuthorizationManagerProvider(MainActivity instance,
      Provider<CoreRuPassAuthorizationManager> coreRuPassAuthorizationManagerProvider) {
    instance.coreRuPassAuthorizationManagerProvider = coreRuPassAuthorizationManagerProvider;
  }
}

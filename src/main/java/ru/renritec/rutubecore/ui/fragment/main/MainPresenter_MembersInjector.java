package ru.renritec.rutubecore.ui.fragment.main;

import android.content.Context;

import dagger.MembersInjector;

import ru.renritec.rupassauth.api.RuPassAuth;

/**
 * The presenter holds two separate Context fields, filled by different setters.
 */
public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  public static void injectApplicationContext(MainPresenter instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectRuPassAuth(MainPresenter instance, RuPassAuth ruPassAuth) {
    instance.ruPassAuth = ruPassAuth;
  }

  /**
   * Writes context, not applicationContext; the two fields may hold different objects.
   */
  public static void injectContext(MainPresenter instance, Context context) {
    instance.context = context;
  }
}

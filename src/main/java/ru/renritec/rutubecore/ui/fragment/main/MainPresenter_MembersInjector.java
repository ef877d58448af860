/*
 * Injects an application Context, a RuPassAuth instance and a second Context into an existing
 * MainPresenter. Each value comes from its own provider, resolved once per injectMembers call and
 * written through a static setter.
 */
package ru.renritec.rutubecore.ui.fragment.main;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.rupassauth.api.RuPassAuth;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  /**
   * Two separate Context providers are kept, so applicationContext and context are bound
   * independently and may or may not resolve to the same object.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<RuPassAuth> ruPassAuthProvider;

  private final Provider<Context> contextProvider;

  public MainPresenter_MembersInjector(Provider<Context> applicationContextProvider,
      Provider<RuPassAuth> ruPassAuthProvider,
      Provider<Context> contextProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.ruPassAuthProvider = ruPassAuthProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // The application Context is assigned first and the plain Context last; a failure in between
    // leaves context unset.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectRuPassAuth(instance, ruPassAuthProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectApplicationContext(MainPresenter instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectRuPassAuth(MainPresenter instance, RuPassAuth ruPassAuth) {
    instance.ruPassAuth = ruPassAuth;
  }

  public static void injectContext(MainPresenter instance, Context context) {
    // Direct write means the context field must be non-private and visible within this package.
    instance.context = context;
  }
}

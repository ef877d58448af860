/*
 * Fills a ChannelDescriptionFragment's router field after the fragment has been constructed.
 * Either create overload builds the injector around one Router provider, and each injectMembers
 * call asks that provider for a Router and hands it to injectRouter, which writes it straight into
 * the field.
 */
package ru.renritec.app.ui.fragment.channeldescription;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.app.ui.Router;

public final class ChannelDescriptionFragment_MembersInjector implements MembersInjector<ChannelDescriptionFragment> {
  private final Provider<Router> routerProvider;

  public ChannelDescriptionFragment_MembersInjector(Provider<Router> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<ChannelDescriptionFragment> create(
      Provider<Router> routerProvider) {
    return new ChannelDescriptionFragment_MembersInjector(routerProvider);
  }

  public static MembersInjector<ChannelDescriptionFragment> create(
      javax.inject.Provider<Router> routerProvider) {
    return new ChannelDescriptionFragment_MembersInjector(Providers.asDaggerProvider(routerProvider));
  }

  @Override
  public void injectMembers(ChannelDescriptionFragment instance) {
    injectRouter(instance, routerProvider.get());
  }

  public static void injectRouter(ChannelDescriptionFragment instance, Router router) {
    // A plain field write with no null check, so router must be reachable from this package and
    // not private.
    instance.router = router;
  }
}

/*
 * Assigns the router of a channel description view: injectMembers takes one Router from the stored
 * provider and passes it to the public static injectRouter. Either create overload yields the same
 * injector.
 */
package ru.renritec.app.ui.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.app.ui.Router;

public final class ChannelDescriptionView_MembersInjector implements MembersInjector<ChannelDescriptionView> {
  private final Provider<Router> routerProvider;

  public ChannelDescriptionView_MembersInjector(Provider<Router> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<ChannelDescriptionView> create(Provider<Router> routerProvider) {
    return new ChannelDescriptionView_MembersInjector(routerProvider);
  }

  public static MembersInjector<ChannelDescriptionView> create(
      javax.inject.Provider<Router> routerProvider) {
    return new ChannelDescriptionView_MembersInjector(Providers.asDaggerProvider(routerProvider));
  }

  @Override
  public void injectMembers(ChannelDescriptionView instance) {
    // Calls get() again on each injection, so whether the same Router comes back depends on the
    // provider.
    injectRouter(instance, routerProvider.get());
  }

  public static void injectRouter(ChannelDescriptionView instance, Router router) {
    instance.router = router;
  }
}

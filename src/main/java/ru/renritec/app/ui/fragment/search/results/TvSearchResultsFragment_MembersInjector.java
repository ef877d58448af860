/*
 * Sets the router field of a TV search results fragment from a stored provider: injectMembers
 * pulls one Router and passes it to the static injectRouter, which callers can also use directly.
 * Both create overloads build the same injector.
 */
package ru.renritec.app.ui.fragment.search.results;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import ru.renritec.app.ui.Router;

public final class TvSearchResultsFragment_MembersInjector implements MembersInjector<TvSearchResultsFragment> {
  private final Provider<Router> routerProvider;

  public TvSearchResultsFragment_MembersInjector(Provider<Router> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<TvSearchResultsFragment> create(Provider<Router> routerProvider) {
    return new TvSearchResultsFragment_MembersInjector(routerProvider);
  }

  public static MembersInjector<TvSearchResultsFragment> create(
      javax.inject.Provider<Router> routerProvider) {
    // javax.inject providers are adapted with Providers.asDaggerProvider, so the field always
    // holds Dagger's Provider type.
    return new TvSearchResultsFragment_MembersInjector(Providers.asDaggerProvider(routerProvider));
  }

  @Override
  public void injectMembers(TvSearchResultsFragment instance) {
    injectRouter(instance, routerProvider.get());
  }

  public static void injectRouter(TvSearchResultsFragment instance, Router router) {
    instance.router = router;
  }
}

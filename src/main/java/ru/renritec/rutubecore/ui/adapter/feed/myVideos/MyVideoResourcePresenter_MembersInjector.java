/*
 * Supplies three dependencies to an existing MyVideoResourcePresenter: configuration, a views
 * manager and a dispatchers provider. The constructor captures the three providers; each
 * injectMembers call asks every provider for a value and hands it to that field's static setter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.myVideos;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.renritec.core.coroutines.DispatchersProvider;
import ru.renritec.multiplatform.shared.viewsmanager.ViewsManager;
import ru.renritec.rutubecore.flavour.FlavourConfig;

public final class MyVideoResourcePresenter_MembersInjector implements MembersInjector<MyVideoResourcePresenter> {
  private final Provider<FlavourConfig> configProvider;

  private final Provider<ViewsManager> viewManagerProvider;

  /**
   * Holds a Provider whose value is itself a DispatchersProvider; the outer one is resolved only
   * at injection time.
   */
  private final Provider<DispatchersProvider> dispatchersProviderProvider;

  public MyVideoResourcePresenter_MembersInjector(Provider<FlavourConfig> configProvider,
      Provider<ViewsManager> viewManagerProvider,
      Provider<DispatchersProvider> dispatchersProviderProvider) {
    this.configProvider = configProvider;
    this.viewManagerProvider = viewManagerProvider;
    this.dispatchersProviderProvider = dispatchersProviderProvider;
  }

  @Override
  public void injectMembers(MyVideoResourcePresenter instance) {
    // Fields are filled in this fixed order. If a provider's get() throws, the fields after it
    // stay unset, so a presenter whose injection failed is only partly wired.
    injectConfig(instance, configProvider.get());
    injectViewManager(instance, viewManagerProvider.get());
    injectDispatchersProvider(instance, dispatchersProviderProvider.get());
  }

  public static void injectConfig(MyVideoResourcePresenter instance, FlavourConfig config) {
    instance.config = config;
  }

  public static void injectViewManager(MyVideoResourcePresenter instance, ViewsManager viewManager) {
    instance.viewManager = viewManager;
  }

  public static void injectDispatchersProvider(MyVideoResourcePresenter instance,
      DispatchersProvider dispatchersProvider) {
    instance.dispatchersProvider = dispatchersProvider;
  }
}

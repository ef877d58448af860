package ru.renritec.rutubecore.ui.adapter.feed.myVideos;

import dagger.MembersInjector;

import ru.renritec.core.coroutines.DispatchersProvider;
import ru.renritec.multiplatform.shared.viewsmanager.ViewsManager;
import ru.renritec.rutubecore.flavour.FlavourConfig;

/**
 * Each setter below writes one package-visible field of the presenter; renaming or hiding a field
 * breaks this class.
 */
public final class MyVideoResourcePresenter_MembersInjector implements MembersInjector<MyVideoResourcePresenter> {
  public static void injectConfig(MyVideoResourcePresenter instance, FlavourConfig config) {
    instance.config = config;
  }

  public static void injectViewManager(MyVideoResourcePresenter instance, ViewsManager viewManager) {
    instance.viewManager = viewManager;
  }

  /**
   * A null provider is stored as is; nothing here checks it.
   */
  public static void injectDispatchersProvider(MyVideoResourcePresenter instance,
      DispatchersProvider dispatchersProvider) {
    instance.dispatchersProvider = dispatchersProvider;
  }
}

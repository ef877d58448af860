/*
 * Produces a PlayerRootPresenterHelper from the module, given the application CoroutineScope. get
 * resolves the scope and passes it through the static method, which throws NullPointerException if
 * the module returns null. No helper is kept between calls.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.renritec.rutubecore.ui.activity.player.PlayerRootPresenterHelper;

public final class AppModule_ProvidePlayerRootPresenterHelperFactory implements Provider<PlayerRootPresenterHelper> {
  public final AppModule module;

  /**
   * Resolved on every get, so the scope handed over is whatever the graph binds for CoroutineScope
   * at that moment; no reference is held here.
   */
  public final Provider<CoroutineScope> applicationScopeProvider;

  public AppModule_ProvidePlayerRootPresenterHelperFactory(AppModule module,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.module = module;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public PlayerRootPresenterHelper get() {
    return providePlayerRootPresenterHelper(module, applicationScopeProvider.get());
  }

  public static AppModule_ProvidePlayerRootPresenterHelperFactory create(AppModule module,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new AppModule_ProvidePlayerRootPresenterHelperFactory(module, applicationScopeProvider);
  }

  public static PlayerRootPresenterHelper providePlayerRootPresenterHelper(AppModule instance,
      CoroutineScope applicationScope) {
    return Preconditions.checkNotNullFromProvides(instance.providePlayerRootPresenterHelper(applicationScope));
  }
}

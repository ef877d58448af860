/*
 * Supplies the core-typed RuPass authorization manager: each get() takes the app-level
 * RuPassAuthorizationManager from its provider and passes it to AppModule, which returns the
 * CoreRuPassAuthorizationManager that callers of the core type receive.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.app.manager.auth.RuPassAuthorizationManager;
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager;

public final class AppModule_ProvideRuPassAuthorizationManagerFactory implements Provider {
  public final AppModule module;

  public final Provider<RuPassAuthorizationManager> ruPassAuthorizationManagerProvider;

  public AppModule_ProvideRuPassAuthorizationManagerFactory(AppModule module,
      Provider<RuPassAuthorizationManager> ruPassAuthorizationManagerProvider) {
    this.module = module;
    this.ruPassAuthorizationManagerProvider = ruPassAuthorizationManagerProvider;
  }

  @Override
  public CoreRuPassAuthorizationManager get() {
    // Calls the inner provider's get() every time, so whether one manager is reused depends on
    // that provider and not on this factory.
    return provideRuPassAuthorizationManager(module, ruPassAuthorizationManagerProvider.get());
  }

  public static AppModule_ProvideRuPassAuthorizationManagerFactory create(AppModule module,
      Provider<RuPassAuthorizationManager> ruPassAuthorizationManagerProvider) {
    return new AppModule_ProvideRuPassAuthorizationManagerFactory(module, ruPassAuthorizationManagerProvider);
  }

  public static CoreRuPassAuthorizationManager provideRuPassAuthorizationManager(AppModule instance,
      RuPassAuthorizationManager ruPassAuthorizationManager) {
    // A null from the module method raises NullPointerException; the argument itself is not
    // checked here.
    return Preconditions.checkNotNullFromProvides(instance.provideRuPassAuthorizationManager(ruPassAuthorizationManager));
  }
}

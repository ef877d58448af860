/*
 * Supplies the app Router, which the module builds from an AuthorizationManager. get resolves the
 * manager, and the static method calls the module and throws NullPointerException on a null
 * result. Each get calls the module again, so whether one Router is reused depends on the module
 * or the graph, not on this class.
 */
package ru.renritec.app.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.app.ui.Router;
import ru.renritec.authorization.AuthorizationManager;

public final class AppModule_ProvideRouterFactory implements Provider<Router> {
  public final AppModule module;

  public final Provider<AuthorizationManager> authorizationManagerProvider;

  public AppModule_ProvideRouterFactory(AppModule module,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    this.module = module;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  @Override
  public Router get() {
    return provideRouter(module, authorizationManagerProvider.get());
  }

  public static AppModule_ProvideRouterFactory create(AppModule module,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    return new AppModule_ProvideRouterFactory(module, authorizationManagerProvider);
  }

  public static Router provideRouter(AppModule instance,
      AuthorizationManager authorizationManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideRouter(authorizationManager));
  }
}

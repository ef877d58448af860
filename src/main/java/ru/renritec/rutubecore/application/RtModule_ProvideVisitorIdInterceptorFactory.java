/*
 * Builds a VisitorIdInterceptor by passing the AuthorizationManager provider itself, not a
 * resolved manager, to RtModule.provideVisitorIdInterceptor. Unlike the sibling factories, get
 * resolves no dependency, so any lookup of the manager happens only when the receiving code calls
 * get on that provider.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.authorization.AuthorizationManager;
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor;

public final class RtModule_ProvideVisitorIdInterceptorFactory implements Provider<VisitorIdInterceptor> {
  public final RtModule module;

  public final Provider<AuthorizationManager> authorizationManagerProvider;

  public RtModule_ProvideVisitorIdInterceptorFactory(RtModule module,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    this.module = module;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  @Override
  public VisitorIdInterceptor get() {
    // The provider object is forwarded, and a dagger.internal.Provider is accepted where the
    // static method expects a javax.inject.Provider, which compiles because the former is a
    // subtype of the latter.
    return provideVisitorIdInterceptor(module, authorizationManagerProvider);
  }

  public static RtModule_ProvideVisitorIdInterceptorFactory create(RtModule module,
      Provider<AuthorizationManager> authorizationManagerProvider) {
    return new RtModule_ProvideVisitorIdInterceptorFactory(module, authorizationManagerProvider);
  }

  public static VisitorIdInterceptor provideVisitorIdInterceptor(RtModule instance,
      javax.inject.Provider<AuthorizationManager> authorizationManagerProvider) {
    // A null interceptor from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideVisitorIdInterceptor(authorizationManagerProvider));
  }
}

/*
 * Yields a LogEventDispatcher that the module builds from an Android Context and an RtLogManager.
 * get resolves the context first and the log manager second, then the static method calls the
 * module and turns a null result into NullPointerException. No instance is kept here, so whether
 * repeated gets share a dispatcher depends on the module.
 */
package ru.renritec.app.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubeapi.network.log.manager.RtLogManager;
import ru.renritec.tv.feature.legacyplayer.player.log.LogEventDispatcher;

public final class AppModule_ProvideLogEventDispatcherFactory implements Provider<LogEventDispatcher> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<RtLogManager> logmanagerProvider;

  public AppModule_ProvideLogEventDispatcherFactory(AppModule module,
      Provider<Context> contextProvider, Provider<RtLogManager> logmanagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.logmanagerProvider = logmanagerProvider;
  }

  @Override
  public LogEventDispatcher get() {
    return provideLogEventDispatcher(module, contextProvider.get(), logmanagerProvider.get());
  }

  public static AppModule_ProvideLogEventDispatcherFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<RtLogManager> logmanagerProvider) {
    return new AppModule_ProvideLogEventDispatcherFactory(module, contextProvider, logmanagerProvider);
  }

  /**
   * The parameter order, context then log manager, mirrors the argument order used in get.
   */
  public static LogEventDispatcher provideLogEventDispatcher(AppModule instance, Context context,
      RtLogManager logmanager) {
    return Preconditions.checkNotNullFromProvides(instance.provideLogEventDispatcher(context, logmanager));
  }
}

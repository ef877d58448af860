/*
 * Supplies a ForegroundBackgroundTracker by passing an Android Context to
 * RtModule.provideForegroundBackgroundTracker. The Context provider is stored at construction and
 * read only when get() runs. A null tracker throws NullPointerException.
 */
package ru.renritec.rutubecore.application;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.rutubecore.manager.foreground.ForegroundBackgroundTracker;

public final class RtModule_ProvideForegroundBackgroundTrackerFactory implements Provider<ForegroundBackgroundTracker> {
  public final RtModule module;

  public final Provider<Context> contextProvider;

  public RtModule_ProvideForegroundBackgroundTrackerFactory(RtModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ForegroundBackgroundTracker get() {
    // A Context is requested from contextProvider on every call, then handed to the module.
    // Nothing is cached here, so each get() runs the module method again.
    return provideForegroundBackgroundTracker(module, contextProvider.get());
  }

  public static RtModule_ProvideForegroundBackgroundTrackerFactory create(RtModule module,
      Provider<Context> contextProvider) {
    return new RtModule_ProvideForegroundBackgroundTrackerFactory(module, contextProvider);
  }

  /**
   * Static form for a caller that already holds a Context.
   */
  public static ForegroundBackgroundTracker provideForegroundBackgroundTracker(RtModule instance,
                                                                               Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideForegroundBackgroundTracker(context));
  }
}

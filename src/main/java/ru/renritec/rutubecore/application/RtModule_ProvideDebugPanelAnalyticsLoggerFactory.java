/*
 * Supplies a DebugPanelAnalyticsLogger from RtModule.provideDebugPanelAnalyticsLogger, which takes
 * a SettingsProvider and a BuildTypeProvider. The stored providers are read only when get() runs.
 * Any null result from the module throws NullPointerException through checkNotNullFromProvides.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.common.applicationconfig.BuildTypeProvider;
import ru.renritec.common.debugpanel.core.features.analytics.DebugPanelAnalyticsLogger;
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider;

public final class RtModule_ProvideDebugPanelAnalyticsLoggerFactory implements Provider<DebugPanelAnalyticsLogger> {
  public final RtModule module;

  public final Provider<SettingsProvider> settingsProvider;

  public final Provider<BuildTypeProvider> buildTypeProvider;

  public RtModule_ProvideDebugPanelAnalyticsLoggerFactory(RtModule module,
      Provider<SettingsProvider> settingsProvider, Provider<BuildTypeProvider> buildTypeProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.buildTypeProvider = buildTypeProvider;
  }

  @Override
  public DebugPanelAnalyticsLogger get() {
    // Java evaluates arguments left to right, so settingsProvider.get() runs before
    // buildTypeProvider.get(). If the first throws, the second provider is never asked.
    return provideDebugPanelAnalyticsLogger(module, settingsProvider.get(), buildTypeProvider.get());
  }

  public static RtModule_ProvideDebugPanelAnalyticsLoggerFactory create(RtModule module,
      Provider<SettingsProvider> settingsProvider, Provider<BuildTypeProvider> buildTypeProvider) {
    return new RtModule_ProvideDebugPanelAnalyticsLoggerFactory(module, settingsProvider, buildTypeProvider);
  }

  /**
   * Static form taking resolved values, for callers that already hold both dependencies.
   */
  public static DebugPanelAnalyticsLogger provideDebugPanelAnalyticsLogger(RtModule instance,
      SettingsProvider settingsProvider, BuildTypeProvider buildTypeProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideDebugPanelAnalyticsLogger(settingsProvider, buildTypeProvider));
  }
}

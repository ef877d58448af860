/*
 * Supplies a PopupNotificationManager by passing a ResourcesProvider to
 * RtModule.providePopupNotificationManager. The ResourcesProvider is resolved lazily, inside
 * get(), and a null manager from the module throws NullPointerException.
 */
package ru.renritec.rutubecore.application;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager;
import ru.renritec.multiplatform.core.resources.ResourcesProvider;

public final class RtModule_ProvidePopupNotificationManagerFactory implements Provider<PopupNotificationManager> {
  public final RtModule module;

  public final Provider<ResourcesProvider> resourcesProvider;

  public RtModule_ProvidePopupNotificationManagerFactory(RtModule module,
      Provider<ResourcesProvider> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PopupNotificationManager get() {
    // Each call resolves a ResourcesProvider and then calls the module. With no caching here,
    // repeated get() calls reach the module repeatedly.
    return providePopupNotificationManager(module, resourcesProvider.get());
  }

  public static RtModule_ProvidePopupNotificationManagerFactory create(RtModule module,
      Provider<ResourcesProvider> resourcesProvider) {
    return new RtModule_ProvidePopupNotificationManagerFactory(module, resourcesProvider);
  }

  /**
   * Static form taking a ResourcesProvider that is already resolved.
   */
  public static PopupNotificationManager providePopupNotificationManager(
      RtModule instance,
      ResourcesProvider resourcesProvider) {
    return Preconditions.checkNotNullFromProvides(instance.providePopupNotificationManager(resourcesProvider));
  }
}

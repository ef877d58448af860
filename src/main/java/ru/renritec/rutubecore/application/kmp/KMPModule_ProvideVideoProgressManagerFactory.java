/*
 * Builds the VideoProgressManager from four inputs: the local database-backed data source, the
 * remote progress and remote history use cases, and the app-user-change flow. Each input type is
 * the product of another factory in this package, and those reach back to the Context, settings,
 * network client and authorization managers. get() resolves all four providers when called and
 * hands them to the static helper, which forwards them to KMPModule and rejects a null result.
 */
package ru.renritec.rutubecore.application.kmp;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.renritec.multiplatform.shared.video.progressmanager.local.LocalVideoProgressDataSource;
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager;
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetAppUserChangedFlow;
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoHistory;
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoProgress;

public final class KMPModule_ProvideVideoProgressManagerFactory implements Provider {
  public final KMPModule module;

  public final Provider<LocalVideoProgressDataSource> localVideoProgressDataSourceProvider;

  public final Provider<GetRemoteVideoProgress> getRemoteVideoProgressProvider;

  public final Provider<GetRemoteVideoHistory> getRemoteVideoHistoryProvider;

  public final Provider<GetAppUserChangedFlow> getAppUserChangedFlowProvider;

  /**
   * The parameter order (local source, remote progress, remote history, user-change flow) is
   * repeated in this constructor, create(), get() and the static helper. A change to the module
   * method has to be copied to all four places.
   */
  public KMPModule_ProvideVideoProgressManagerFactory(KMPModule module,
      Provider<LocalVideoProgressDataSource> localVideoProgressDataSourceProvider,
      Provider<GetRemoteVideoProgress> getRemoteVideoProgressProvider,
      Provider<GetRemoteVideoHistory> getRemoteVideoHistoryProvider,
      Provider<GetAppUserChangedFlow> getAppUserChangedFlowProvider) {
    this.module = module;
    this.localVideoProgressDataSourceProvider = localVideoProgressDataSourceProvider;
    this.getRemoteVideoProgressProvider = getRemoteVideoProgressProvider;
    this.getRemoteVideoHistoryProvider = getRemoteVideoHistoryProvider;
    this.getAppUserChangedFlowProvider = getAppUserChangedFlowProvider;
  }

  @Override
  public VideoProgressManager get() {
    // Resolving these providers can cascade. Remote progress alone needs a network client, host,
    // feature provider and authorization manager, so one call here may trigger many lookups when
    // nothing upstream is scoped.
    return provideVideoProgressManager(module, localVideoProgressDataSourceProvider.get(), getRemoteVideoProgressProvider.get(), getRemoteVideoHistoryProvider.get(), getAppUserChangedFlowProvider.get());
  }

  public static KMPModule_ProvideVideoProgressManagerFactory create(KMPModule module,
      Provider<LocalVideoProgressDataSource> localVideoProgressDataSourceProvider,
      Provider<GetRemoteVideoProgress> getRemoteVideoProgressProvider,
      Provider<GetRemoteVideoHistory> getRemoteVideoHistoryProvider,
      Provider<GetAppUserChangedFlow> getAppUserChangedFlowProvider) {
    return new KMPModule_ProvideVideoProgressManagerFactory(module, localVideoProgressDataSourceProvider, getRemoteVideoProgressProvider, getRemoteVideoHistoryProvider, getAppUserChangedFlowProvider);
  }

  public static VideoProgressManager provideVideoProgressManager(KMPModule instance,
      LocalVideoProgressDataSource localVideoProgressDataSource,
      GetRemoteVideoProgress getRemoteVideoProgress,
      GetRemoteVideoHistory getRemoteVideoHistory, GetAppUserChangedFlow getAppUserChangedFlow) {
    // A null manager from the module stops here with a NullPointerException rather than being
    // handed to consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideVideoProgressManager(localVideoProgressDataSource, getRemoteVideoProgress, getRemoteVideoHistory, getAppUserChangedFlow));
  }
}

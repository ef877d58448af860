/*
 * Factory methods that wire the shared video progress stack and its dependencies from an Android
 * Context. The context feeds resources, settings and the database driver factory. Settings feed
 * the host provider, and the driver factory feeds the local progress source. The network client,
 * host provider, feature provider and multiplatform authorization manager feed the remote
 * progress, remote history and user-change use cases, which join the local source in
 * VideoProgressManagerImpl. The class holds no state and caches nothing, so callers must pass each
 * result on to the methods that need it.
 */
package ru.renritec.rutubecore.application.kmp

import android.content.Context

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProviderImpl
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager as MultiplatformAuthorizationManager
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.multiplatform.shared.video.progressmanager.local.LocalVideoProgressDataSource
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManagerImpl
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetAppUserChangedFlow
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoHistory
import ru.renritec.multiplatform.shared.video.progressmanager.remote.domain.GetRemoteVideoProgress
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.mutliplatform.core.localstorage.sqldatabase.DatabaseDriverFactory
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.manager.prefs.SharedPrefs

class KMPModule {

    fun provideResourcesProvider(
        context: Context
    ): ResourcesProvider {
        return ResourcesProvider(context)
    }

    fun provideRenritecHostProvider(
        settingsProvider: SettingsProvider
    ): RenritecHostProvider {
        return RenritecHostProviderImpl(settingsProvider)
    }

    /**
     * Reuses the settingsProvider of SharedPrefs.getInstance(context) instead of constructing one,
     * as the Koin settings module does.
     */
    fun provideSettingsProvider(
        context: Context
    ): SettingsProvider = SharedPrefs.getInstance(context).settingsProvider

    fun provideDatabaseDriverFactory(
        context: Context
    ) = DatabaseDriverFactory(context)

    fun provideLocalVideoProgressDataSourceDatabase(
        driverFactory: DatabaseDriverFactory
    ): LocalVideoProgressDataSource {
        return LocalVideoProgressDataSource(driverFactory)
    }

    /**
     * Remote progress is the only use case here that also receives the feature provider.
     */
    fun provideGetRemoteVideoProgress(
        networkClient: NetworkClient,
        hostProvider: RenritecHostProvider,
        featureProvider: CoreFeatureProvider,
        authorizationManager: MultiplatformAuthorizationManager
    ) = GetRemoteVideoProgress(networkClient, hostProvider, featureProvider, authorizationManager)

    fun provideGetRemoteVideoHistory(
        networkClient: NetworkClient,
        hostProvider: RenritecHostProvider,
        authorizationManager: MultiplatformAuthorizationManager
    ) = GetRemoteVideoHistory(networkClient, hostProvider, authorizationManager)

    fun provideAppUserChangeFlow(
        authorizationManager: MultiplatformAuthorizationManager
    ) = GetAppUserChangedFlow(authorizationManager)

    /**
     * Joins the local database source with the remote progress and history use cases and the
     * user-change flow.
     */
    fun provideVideoProgressManager(
        localVideoProgressDataSource: LocalVideoProgressDataSource,
        getRemoteVideoProgress: GetRemoteVideoProgress,
        getRemoteVideoHistory: GetRemoteVideoHistory,
        getAppUserChangedFlow: GetAppUserChangedFlow
    ): VideoProgressManager = VideoProgressManagerImpl(
        localVideoProgressDataSource,
        getRemoteVideoProgress,
        getRemoteVideoHistory,
        getAppUserChangedFlow
    )

    /**
     * Returns the same object, only retyped as the multiplatform interface, so no adapter is
     * created and both types share one instance.
     */
    fun provideMultiplatformAuthorizationManager(
        authorizationManager: AuthorizationManager
    ): MultiplatformAuthorizationManager = authorizationManager
}

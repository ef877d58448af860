/*
 * Builds an OfflineModeManager. It points a Ktorfit instance at the shared Ktor HttpClient,
 * creates the offline mode data source from it, and passes that source to OfflineModeManagerImpl
 * together with the scope, the enable callback and a fixed 10000L value.
 */
package ru.renritec.multiplatform.shared.offlinemodemanager.domain

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import kotlinx.coroutines.CoroutineScope
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.offlinemodemanager.data.local.createOfflineModeDataSource
import ru.renritec.multiplatform.shared.offlinemodemanager.domain.implementation.OfflineModeManagerImpl
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

fun OfflineModeManager(
    networkClient: NetworkClient,
    renritecHostProvider: RenritecHostProvider,
    applicationScope: CoroutineScope,
    offlineModeEnableProvider: () -> Boolean
): OfflineModeManager {
    // The host is read once, so later changes in the provider do not reach this manager. A null
    // host leaves the base URL unset here.
    val host = renritecHostProvider.renritecHost
    // networkClient is also cast to RequestExecutor, so it must implement that interface or a
    // ClassCastException is thrown.
    val dataSource = ktorfit {
        host?.let { baseUrl(it) }
        httpClient(networkClient.httpClient)
    }.createOfflineModeDataSource(networkClient as RequestExecutor)
    return OfflineModeManagerImpl(
        applicationScope = applicationScope,
        offlineModeDataSource = dataSource,
        offlineModeEnableProvider = offlineModeEnableProvider,
        10000L
    )
}

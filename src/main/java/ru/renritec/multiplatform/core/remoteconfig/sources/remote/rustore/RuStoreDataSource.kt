package ru.renritec.multiplatform.core.remoteconfig.sources.remote.rustore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.rustore.sdk.remoteconfig.RemoteConfig
import ru.rustore.sdk.remoteconfig.RemoteConfigClient
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus
import ru.renritec.multiplatform.core.remoteconfig.sources.SynchronizedRemoteDataSource

class RuStoreDataSource(
    private val client: RemoteConfigClient
) : SynchronizedRemoteDataSource() {

    /**
     * Stays null until a fetch completes. Each successful fetch replaces it as a whole.
     */
    private var remoteConfig: RemoteConfig? = null

    private suspend fun fetchInternal(): RemoteConfigStatus.Success = withContext(Dispatchers.IO) {
        // The SDK task's await() blocks, so it runs off the caller's thread
        remoteConfig = client.getRemoteConfig().await()
        // Success is reached only if await() returned; a failed fetch propagates as an exception.
        RemoteConfigStatus.Success
    }
}

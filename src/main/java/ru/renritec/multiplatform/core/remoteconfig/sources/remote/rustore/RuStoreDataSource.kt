/*
 * Adapts a RuStore RemoteConfigClient as a remote data source: fetchInternal stores the downloaded
 * RemoteConfig snapshot in a field, and getValueInternal reads keys from that snapshot, converting
 * each string to the type of the feature's default value.
 */
package ru.renritec.multiplatform.core.remoteconfig.sources.remote.rustore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.rustore.sdk.remoteconfig.RemoteConfig
import ru.rustore.sdk.remoteconfig.RemoteConfigClient
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus
import ru.renritec.multiplatform.core.remoteconfig.exceptions.UnsupportedTypeException
import ru.renritec.multiplatform.core.remoteconfig.sources.SynchronizedRemoteDataSource

class RuStoreDataSource(
    private val client: RemoteConfigClient
) : SynchronizedRemoteDataSource() {

    /**
     * Assigned only after await() returns, so a failed fetch keeps the previous snapshot.
     */
    private var remoteConfig: RemoteConfig? = null

    override suspend fun fetchInternal(): RemoteConfigStatus.Success = withContext(Dispatchers.IO) {
        // The SDK task's await() blocks, so it runs off the caller's thread
        remoteConfig = client.getRemoteConfig().await()
        RemoteConfigStatus.Success
    }

    /**
     * Null until a fetch has completed or when the key is absent; the type follows the default value.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> getValueInternal(feature: FeatureData<T>): T? =
        remoteConfig
            ?.takeIf { it.containsKey(feature.key) }
            ?.run {
                // Each value is parsed from its string form: a non-numeric string for an Int
                // feature makes toInt throw NumberFormatException, and toBoolean yields true only
                // for "true" in any case, so "1" becomes false.
                when (feature.defaultValue) {
                    is Int -> getString(feature.key).toInt()
                    is Long -> getString(feature.key).toLong()
                    is Float -> getString(feature.key).toFloat()
                    is Double -> getString(feature.key).toDouble()
                    is String -> getString(feature.key)
                    is Boolean -> getString(feature.key).toBoolean()
                    else -> throw UnsupportedTypeException(feature)
                } as T?
            }
}

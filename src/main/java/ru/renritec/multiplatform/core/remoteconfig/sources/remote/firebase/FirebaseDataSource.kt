/*
 * Wraps a FirebaseRemoteConfig instance as a config source. fetchInternal applies the timeout and
 * minimum-interval settings, then fetches and activates. getValueInternal reads only keys present
 * in the activated values, and picks the getter from the type of the feature's default value.
 */
package ru.renritec.multiplatform.core.remoteconfig.sources.remote.firebase

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus
import ru.renritec.multiplatform.core.remoteconfig.exceptions.UnsupportedTypeException
import ru.renritec.multiplatform.core.remoteconfig.sources.SynchronizedRemoteDataSource

internal class FirebaseDataSource(
    @JvmField val remoteConfig: FirebaseRemoteConfig,
    @JvmField val fetchTimeoutInSeconds: Long,
    @JvmField val minimumFetchIntervalInSeconds: Long,
) : SynchronizedRemoteDataSource() {

    /**
     * Runs on the IO dispatcher. continueWithTask starts fetchAndActivate only after the settings
     * task finishes. A failed fetch surfaces as an exception from await, so the only status
     * returned here is Success.
     */
    override suspend fun fetchInternal(): RemoteConfigStatus = withContext(Dispatchers.IO) {
        // Инициализация
        val configSettings = remoteConfigSettings {
            // The qualified this@ is needed because the builder has properties with the same
            // names.
            fetchTimeoutInSeconds = this@FirebaseDataSource.fetchTimeoutInSeconds
            minimumFetchIntervalInSeconds = this@FirebaseDataSource.minimumFetchIntervalInSeconds
        }
        remoteConfig
            .setConfigSettingsAsync(configSettings)
            .continueWithTask {
                remoteConfig.fetchAndActivate()
            }
            .await()
            .let { RemoteConfigStatus.Success }
    }

    /**
     * Returns null when the key is absent, so callers can fall back to other sources. For example,
     * a default of 5 selects getLong and then toInt.
     */
    override suspend fun <T> getValueInternal(feature: FeatureData<T>): T? {
        return remoteConfig
            .takeIf { it.all.containsKey(feature.key) }
            ?.run {
                when (feature.defaultValue) {
                    is Int -> this.getLong(feature.key).toInt()
                    is Long -> this.getLong(feature.key)
                    is Float -> this.getDouble(feature.key).toFloat()
                    is Double -> this.getDouble(feature.key)
                    is String -> this.getString(feature.key)
                    is Boolean -> this.getBoolean(feature.key)
                    else -> throw UnsupportedTypeException(feature)
                } as T?
            }

    }

}

/*
 * Contract and factory for feature flags, whose values resolve from a device-set custom value,
 * else the remote value, else the cached one. The factory gives one RemoteConfigImpl three
 * DeviceStorage areas over the same SettingsProvider, told apart by their names, for cached,
 * custom and actual values.
 */
package ru.renritec.multiplatform.core.remoteconfig

import kotlinx.coroutines.CoroutineScope
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus
import ru.renritec.multiplatform.core.remoteconfig.sources.RemoteConfigDataSource
import ru.renritec.multiplatform.core.remoteconfig.storages.DeviceStorage
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

/**
 * Feature values: a custom value set on the device, else the remote one, else the cached one.
 */
interface RemoteConfig {
    fun <T : Any> getFeatureValue(feature: FeatureData<T>): T

    /**
     * Returns only the device-set value, or null when none is set.
     */
    fun <T : Any> getCustomFeatureValue(feature: FeatureData<T>): T?

    fun <T : Any> setCustomFeatureValue(feature: FeatureData<T>, value: T)

    fun <T : Any> removeCustomFeatureValue(feature: FeatureData<T>)

    /**
     * fetchAsync takes the same flags but returns without waiting for a status.
     */
    suspend fun fetch(forceLoad: Boolean = false, silentUpdate: Boolean = false): RemoteConfigStatus

    fun fetchAsync(forceLoad: Boolean = false, silentUpdate: Boolean = false)

    fun reset()
}

/**
 * buildList collects the features added in block into a read-only list for the factory.
 */
fun buildFeatures(block: MutableList<FeatureData<Any>>.() -> Unit): List<FeatureData<Any>> =
    buildList(block)

fun RemoteConfig(
    features: List<FeatureData<Any>>,
    remoteConfigDataSource: RemoteConfigDataSource,
    scope: CoroutineScope,
    settingsProvider: SettingsProvider,
): RemoteConfig = RemoteConfigImpl(
    features = features,
    cacheFeatureStorage = DeviceStorage(settingsProvider, "remote_config_cache"),
    customFeatureStorage = DeviceStorage(settingsProvider, "remote_config_custom"),
    actualFeatureStorage = DeviceStorage(settingsProvider, "remote_config_actual"),
    remoteConfigDataSource = remoteConfigDataSource,
    applicationScope = scope,
)

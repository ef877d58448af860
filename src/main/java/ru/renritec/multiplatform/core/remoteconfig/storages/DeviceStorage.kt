/*
 * Persists remote config feature values in a named Settings store, choosing the typed accessor
 * from each value's runtime type. setValue writes the given value or, when it is null, the feature
 * default, and getValue reads back with the default as fallback, so an unwritten key yields the
 * default. Only Int, Long, Float, Double, String and Boolean are handled, and other types throw
 * UnsupportedTypeException.
 */
package ru.renritec.multiplatform.core.remoteconfig.storages

import com.russhwolf.settings.Settings
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData
import ru.renritec.multiplatform.core.remoteconfig.exceptions.UnsupportedTypeException
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

class DeviceStorage(
    settingsProvider: SettingsProvider,
    storageName: String
) : RemoteConfigStorage {

    /**
     * Created on first access and not separated by environment, so constructing the class does not
     * touch the provider.
     */
    val storage: Settings by lazy {
        settingsProvider.getSettings(
            storageName,
            separateByEnvironment = false
        )
    }

    override fun contains(feature: FeatureData<*>): Boolean {
        return storage.hasKey(feature.key)
    }

    override fun <T> setValue(feature: FeatureData<T>, value: T?) {
        val key = feature.key
        // A null value stores the default instead of removing the key, so contains returns true
        // afterward.
        when (val correctValue = value ?: feature.defaultValue) {
            is Int -> storage.putInt(key, correctValue)
            is Long -> storage.putLong(key, correctValue)
            is Float -> storage.putFloat(key, correctValue)
            is Double -> storage.putDouble(key, correctValue)
            is String -> storage.putString(key, correctValue)
            is Boolean -> storage.putBoolean(key, correctValue)
            else -> throw UnsupportedTypeException(feature)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getValue(feature: FeatureData<T>): T {
        val key = feature.key
        val defaultValue = feature.defaultValue
        val value = when (defaultValue) {
            is Int -> storage.getInt(key, defaultValue)
            is Long -> storage.getLong(key, defaultValue)
            is Float -> storage.getFloat(key, defaultValue)
            is Double -> storage.getDouble(key, defaultValue)
            is String -> storage.getString(key, defaultValue)
            is Boolean -> storage.getBoolean(key, defaultValue)
            else -> throw UnsupportedTypeException(feature)
        }
        return value as T
    }

    override fun remove(feature: FeatureData<*>) {
        storage.remove(feature.key)
    }

}

/*
 * Per-feature value storage that checks, sets, reads and removes a value by its FeatureData.
 */
package ru.renritec.multiplatform.core.remoteconfig.storages

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

interface RemoteConfigStorage {
    fun contains(feature: FeatureData<*>): Boolean

    fun <T> setValue(feature: FeatureData<T>, value: T?)

    fun <T> getValue(feature: FeatureData<T>): T

    fun remove(feature: FeatureData<*>)
}

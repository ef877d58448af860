package ru.renritec.multiplatform.core.remoteconfig.sources

import kotlinx.coroutines.flow.StateFlow
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus

interface RemoteConfigDataSource {
    val status: StateFlow<RemoteConfigStatus>

    suspend fun fetch(forceLoad: Boolean): RemoteConfigStatus

    /**
     * Null when the value is not loaded or not present remotely.
     */
    suspend fun <T> getValue(feature: FeatureData<T>): T?

    fun resetStatus()
}

/*
 * Keeps integer remote-config overrides for a fixed list of features and republishes their
 * effective values to a state flow after every change. The three lateinit fields must be assigned
 * before any method runs, or Kotlin throws on first access.
 */
package ru.renritec.common.debugpanel.core.features.dataPersistenceConfig

import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

internal class DataPersistenceConfigsController {

    internal lateinit var remoteConfig: RemoteConfig
    internal lateinit var viewStateFlow: MutableStateFlow<List<DataPersistenceConfigItem>>
    internal lateinit var features: List<FeatureData<Int>>

    data class DataPersistenceConfigItem(
        val feature: FeatureData<Int>,
        val value: Int
    )

    fun onConfigChanged(feature: FeatureData<Int>, value: Int) {
        remoteConfig.setCustomFeatureValue(feature, value)
        updateViewState()
    }

    /**
     * Clears overrides only for features in the list.
     */
    fun reset() {
        features.forEach {
            remoteConfig.removeCustomFeatureValue(it)
        }
        updateViewState()
    }

    fun updateViewState() {
        viewStateFlow.value = getRemoteConfigs()
    }

    /**
     * Each item takes the custom override when it is non-null, else getFeatureValue; a feature
     * with custom value 5 shows 5, and one with no custom value shows its remote value.
     */
    fun getRemoteConfigs(): List<DataPersistenceConfigItem> {
        return features.mapTo(ArrayList(features.size)) { feature ->
            val customValue = remoteConfig.getCustomFeatureValue(feature)
            DataPersistenceConfigItem(
                feature = feature,
                value = customValue ?: remoteConfig.getFeatureValue(feature)
            )
        }
    }
}

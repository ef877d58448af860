/*
 * Builds the debug panel's remote-config list, showing each feature's custom override or else its
 * normal value, and republishes the list to viewStateFlow after every change or reset. All three
 * lateinit properties must be set before any method is called.
 */
package ru.renritec.common.debugpanel.core.features.remoteconfig

import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

internal class RemoteConfigsController {
    lateinit var remoteConfig: RemoteConfig
    lateinit var features: List<FeatureData<String>>

    lateinit var viewStateFlow: MutableStateFlow<List<RemoteConfigItem>>

    fun onConfigChanged(feature: FeatureData<String>, value: String) {
        remoteConfig.setCustomFeatureValue(feature, value)
        updateViewState()
    }

    fun reset() {
        // Only features in this list lose their override; overrides on other features stay.
        features.forEach { feature ->
            remoteConfig.removeCustomFeatureValue(feature)
        }
        updateViewState()
    }

    fun updateViewState() {
        viewStateFlow.value = getRemoteConfigs()
    }

    fun getRemoteConfigs(): List<RemoteConfigItem> {
        return features.map { feature ->
            val value = remoteConfig.getCustomFeatureValue(feature) ?: remoteConfig.getFeatureValue(feature)
            RemoteConfigItem(feature, value)
        }
    }

    internal data class RemoteConfigItem(val feature: FeatureData<String>, val value: String)
}

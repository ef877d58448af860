/*
 * Keeps the debug panel's boolean feature toggles. Each item shows the custom override if one
 * exists, or else the normal value. Every switch or reset pushes the rebuilt list into
 * viewStateFlow. featureToggles, remoteConfig and viewStateFlow are lateinit and must be assigned
 * before any call.
 */
package ru.renritec.common.debugpanel.core.features.toggles

import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

internal class FeatureTogglesController {
    // JVM getter renamed so it doesn't clash with getFeatureToggles()
    @get:JvmName("getFeatureToggleList")
    lateinit var featureToggles: List<FeatureData<Boolean>>
    lateinit var remoteConfig: RemoteConfig

    lateinit var viewStateFlow: MutableStateFlow<List<FeatureItem>>

    fun onToggleSwitched(feature: FeatureData<Boolean>, value: Boolean) {
        remoteConfig.setCustomFeatureValue(feature, value)
        updateViewState()
    }

    fun reset() {
        featureToggles.forEach { feature ->
            remoteConfig.removeCustomFeatureValue(feature)
        }
        updateViewState()
    }

    fun updateViewState() {
        // Assigning a new list emits to collectors, but StateFlow skips a value equal to the
        // current one, so an identical rebuilt list of data-class items causes no emission.
        viewStateFlow.value = getFeatureToggles()
    }

    fun getFeatureToggles(): List<FeatureItem> {
        return featureToggles.map { feature ->
            val value = remoteConfig.getCustomFeatureValue(feature) ?: remoteConfig.getFeatureValue(feature)
            FeatureItem(feature, value)
        }
    }

    internal data class FeatureItem(val feature: FeatureData<Boolean>, val value: Boolean)
}

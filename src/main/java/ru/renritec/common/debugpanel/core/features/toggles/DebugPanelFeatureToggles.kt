/*
 * Builds the feature toggles page of the debug panel around a FeatureTogglesController. The
 * controller gets the config and the boolean toggles first. Only then is viewStateFlow filled from
 * getFeatureToggles, since that call reads both. Each item becomes a checkbox named by its key. A
 * switch goes to FeatureToggleSwitchFunction, and the page's reset goes to
 * FeatureToggleResetFunction.
 */
package ru.renritec.common.debugpanel.core.features.toggles

import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.common.debugpanel.core.DebugPanelFeature
import ru.renritec.common.debugpanel.core.devKit.PanelCheckBox
import ru.renritec.common.debugpanel.core.devKit.PanelDevKitFeature
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

/**
 * Фича-тогглы: значение, заданное на устройстве, поверх удалённого
 */
fun DebugPanelFeatureToggles(remoteConfig: RemoteConfig, featureToggles: List<FeatureData<Boolean>>): DebugPanelFeature {
    val controller = FeatureTogglesController().apply {
        this.remoteConfig = remoteConfig
        this.featureToggles = featureToggles
        viewStateFlow = MutableStateFlow(getFeatureToggles())
    }
    val onSwitch = FeatureToggleSwitchFunction(controller)
    return PanelDevKitFeature("Фича-тогглы", controller.viewStateFlow, FeatureToggleResetFunction(controller)) { item ->
        PanelCheckBox(item.feature.key, item.value, { onSwitch(item.feature, it) })
    }
}

/*
 * Builds the remote config page of the debug panel around a RemoteConfigsController. The
 * controller gets the config and the string features first. Only then is viewStateFlow filled from
 * getRemoteConfigs, since that call reads both of them. Each item becomes a text field labelled
 * with its feature key. Edits go to RemoteConfigChangeFunction, and the page's reset goes to
 * RemoteConfigResetFunction.
 */
package ru.renritec.common.debugpanel.core.features.remoteconfig

import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.common.debugpanel.core.DebugPanelFeature
import ru.renritec.common.debugpanel.core.devKit.PanelDevKitFeature
import ru.renritec.common.debugpanel.core.devKit.PanelTextField
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

/**
 * Строковые параметры удалённого конфига: значение, заданное на устройстве, поверх удалённого
 */
fun DebugPanelRemoteConfigs(remoteConfig: RemoteConfig, features: List<FeatureData<String>>): DebugPanelFeature {
    val controller = RemoteConfigsController().apply {
        this.remoteConfig = remoteConfig
        this.features = features
        viewStateFlow = MutableStateFlow(getRemoteConfigs())
    }
    val onChange = RemoteConfigChangeFunction(controller)
    return PanelDevKitFeature("Удалённый конфиг", controller.viewStateFlow, RemoteConfigResetFunction(controller)) { item ->
        PanelTextField(item.value, { onChange(item.feature, it) }, label = item.feature.key)
    }
}

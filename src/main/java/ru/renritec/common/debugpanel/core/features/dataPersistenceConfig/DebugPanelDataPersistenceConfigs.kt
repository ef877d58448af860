/*
 * Builds the data retention page. A controller receives the remote config and the features, and
 * its state flow starts from getRemoteConfigs(). PanelDevKitFeature draws one number field per
 * item from that flow. Edits go to onConfigChanged, and the reset button calls reset.
 */
package ru.renritec.common.debugpanel.core.features.dataPersistenceConfig

import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.common.debugpanel.core.DebugPanelFeature
import ru.renritec.common.debugpanel.core.devKit.PanelDevKitFeature
import ru.renritec.common.debugpanel.core.devKit.PanelTextField
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

/**
 * Сроки хранения данных из удалённого конфига: значение, заданное на устройстве, поверх удалённого
 */
fun DebugPanelDataPersistenceConfigs(remoteConfig: RemoteConfig, features: List<FeatureData<Int>>): DebugPanelFeature {
    // The flow's first value is whatever getRemoteConfigs() returns when the page is built.
    val controller = DataPersistenceConfigsController().apply {
        this.remoteConfig = remoteConfig
        this.features = features
        viewStateFlow = MutableStateFlow(getRemoteConfigs())
    }
    // One bound callback serves all rows. Each row passes its own feature and the parsed number.
    val onChange = DataPersistenceConfigChangeFunction(controller)
    return PanelDevKitFeature("Хранение данных", controller.viewStateFlow, DataPersistenceConfigResetFunction(controller)) { item ->
        // Text that is no number is not stored.
        PanelTextField(item.value.toString(), { text -> text.toIntOrNull()?.let { onChange(item.feature, it) } }, label = item.feature.key, keyboardType = KeyboardType.Number)
    }
}

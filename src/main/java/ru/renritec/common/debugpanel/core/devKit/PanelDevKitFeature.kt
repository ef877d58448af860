/*
 * Draws a configuration page from a flow of items. Each list the flow emits is collected with the
 * lifecycle and drawn row by row through the item composable. A reset button that calls onReset
 * follows the rows.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.StateFlow
import ru.renritec.common.debugpanel.core.DebugPanelFeature
import ru.renritec.uikit.utils.collectAsStateWithLifecycle

/**
 * Страница настроек: по строке на значение и кнопка сброса значений, заданных на устройстве
 */
internal class PanelDevKitFeature<T>(
    override val title: String,
    private val items: StateFlow<List<T>>,
    private val onReset: () -> Any?,
    private val item: @Composable (T) -> Unit,
) : DebugPanelFeature {

    override val type = DebugPanelFeature.FeatureType.CONFIGURATION

    @Composable
    override fun FeatureScreen() {
        PanelFeatureScreen {
            // The screen recomposes with every new list, so the rows always follow the flow's
            // current value.
            items.collectAsStateWithLifecycle().value.forEach { item(it) }
            PanelButton(text = "Сбросить", onClick = { onReset() })
        }
    }
}

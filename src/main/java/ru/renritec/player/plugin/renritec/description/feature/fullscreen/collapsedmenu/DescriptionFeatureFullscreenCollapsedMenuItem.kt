package ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeature

/**
 * Item для переиспользуемого экрана с полным списком дополнительных действий в полноэкранном режиме
 */
interface DescriptionFeatureFullscreenCollapsedMenuItem : DescriptionPluginFeature {

    @Composable
    fun FullscreenCollapsedMenuItem(modifier: Modifier)
    
    /**
     * The collapsed menu sends STOP while a screen is being dragged and RESET once dragging ends.
     */
    enum class TimerAction {
        STOP,
        RESET
    }
}

package ru.renritec.player.plugin.renritec.description.core.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.StateFlow

/**
 * A feature with a button on the player's panel, shown while [isPanelButtonVisible] is true.
 */
interface DescriptionPluginFeaturePlayerPanelButton : DescriptionPluginFeature {

    val isPanelButtonVisible: StateFlow<Boolean>

    @Composable
    fun FeaturePlayerPanelButton(modifier: Modifier)
}

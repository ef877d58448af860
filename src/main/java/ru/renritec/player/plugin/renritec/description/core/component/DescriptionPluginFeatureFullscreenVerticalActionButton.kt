package ru.renritec.player.plugin.renritec.description.core.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A feature with an action button in the vertical (portrait) fullscreen description.
 */
interface DescriptionPluginFeatureFullscreenVerticalActionButton : DescriptionPluginFeature {

    @Composable
    fun FeatureFullscreenVerticalActionButton(modifier: Modifier)
}

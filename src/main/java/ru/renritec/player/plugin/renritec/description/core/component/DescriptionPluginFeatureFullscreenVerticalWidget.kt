package ru.renritec.player.plugin.renritec.description.core.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A feature with a widget in the vertical (portrait) fullscreen description.
 */
interface DescriptionPluginFeatureFullscreenVerticalWidget : DescriptionPluginFeature {

    @Composable
    fun FeatureFullscreenVerticalWidget(modifier: Modifier)
}

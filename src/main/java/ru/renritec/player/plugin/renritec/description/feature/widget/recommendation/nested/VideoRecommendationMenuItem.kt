/*
 * Adds a composable landscape fullscreen rendering to a description plugin feature. Each
 * recommendation feature supplies one, and the loading placeholder uses its own loading item.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeature

internal interface VideoRecommendationMenuItem : DescriptionPluginFeature {

    @Composable
    fun LandscapeFullscreenMenuItem(modifier: Modifier)
}

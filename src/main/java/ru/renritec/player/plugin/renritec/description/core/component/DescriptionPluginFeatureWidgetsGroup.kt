/*
 * Groups description widgets, publishing the current list as a state flow.
 */
package ru.renritec.player.plugin.renritec.description.core.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import kotlinx.coroutines.flow.StateFlow

interface DescriptionPluginFeatureWidgetsGroup : DescriptionPluginFeatureWidget {

    val widgets: StateFlow<List<DescriptionPluginFeatureWidget>>

    /**
     * Overridden to draw nothing, so the group needs no widget of its own.
     */
    @Composable
    override fun FeatureWidget(modifier: Modifier, target: DescriptionPluginFeatureWidget.Target) {
    }
}

/*
 * Adds to a description feature a composable widget drawn for a given placement target.
 */
package ru.renritec.player.plugin.renritec.description.core.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface DescriptionPluginFeatureWidget : DescriptionPluginFeature {

    sealed interface Target {
        object Portrait : Target
        object LandscapeUnderThePlayer : Target

        /**
         * Custom targets are told apart only by their identifier string.
         */
        @JvmInline
        value class Custom(val identifier: String) : Target
        object LandscapeSideOfThePlayer : Target
    }

    @Composable
    fun FeatureWidget(modifier: Modifier, target: Target)
}

/*
 * Adds to a description feature a screen shown normally or in fullscreen, with state flows for its
 * visibility and calls to hide it.
 */
package ru.renritec.player.plugin.renritec.description.core.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import kotlinx.coroutines.flow.StateFlow

interface DescriptionPluginFeatureExpandedScreen : DescriptionPluginFeature {

    val isNormalScreenShowing: StateFlow<Boolean>

    val isFullscreenScreenShowing: StateFlow<Boolean>

    val isCollapsedWidgetVisible: StateFlow<Boolean>

    fun hide()

    fun hideInFullscreenMode()

    /**
     * Draws nothing by default, so overriding it is optional.
     */
    @Composable
    fun CollapsedWidget(modifier: Modifier, target: ScreenTarget) {
    }

    enum class ScreenState {
        Hidden, Expanded, PartialExpanded
    }

    /**
     * isFullscreenMode is true only for PortraitFullscreen and LandscapeFullscreen.
     */
    enum class ScreenTarget(val isFullscreenMode: Boolean = false) {
        Portrait,
        PortraitFullscreen(isFullscreenMode = true),
        Landscape,
        LandscapeFullscreen(isFullscreenMode = true),
        PlayerOverlay
    }
}

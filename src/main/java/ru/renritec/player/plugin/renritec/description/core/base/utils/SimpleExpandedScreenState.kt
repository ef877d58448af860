/*
 * Lists the positions a simple expanded screen can take, each with a fallback offset, and maps
 * them onto the feature's ScreenState.
 */
package ru.renritec.player.plugin.renritec.description.core.base.utils

import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen

/**
 * Fallback values rise from Expanded at 0 through PartialExpanded and Collapsed to Hidden at 3.
 */
enum class SimpleExpandedScreenState(val fallbackPx: Float) {
    Hidden(3f),
    Expanded(0f),
    Collapsed(2f),
    PartialExpanded(1f),
    ;

    fun isHidden(): Boolean = this == Hidden

    fun isExpanded(): Boolean = this == Expanded

    fun isPartialExpanded(): Boolean = this == PartialExpanded

    companion object {
        fun toScreenState(state: SimpleExpandedScreenState): DescriptionPluginFeatureExpandedScreen.ScreenState =
            when (state) {
                Hidden -> DescriptionPluginFeatureExpandedScreen.ScreenState.Hidden
                Expanded -> DescriptionPluginFeatureExpandedScreen.ScreenState.Expanded
                PartialExpanded -> DescriptionPluginFeatureExpandedScreen.ScreenState.PartialExpanded
                // ScreenState has no collapsed value, so passing Collapsed throws an
                // IllegalStateException here.
                Collapsed -> error("State:$state not match with ScreenState")
            }
    }
}

/*
 * Fixes which resting states a description screen offers, as three ready lists: expanded only,
 * partially expanded only, or both.
 */
package ru.renritec.player.plugin.renritec.description.core.base.utils

/**
 * The states a description screen may rest in besides [SimpleExpandedScreenState.Hidden].
 */
interface SimpleExpandedScreenAnchorsResolver {
    /**
     * None of the three objects here gives an empty list.
     */
    val states: List<SimpleExpandedScreenState>
}

object SimpleScreenAnchorsResolverOnlyExpanded : SimpleExpandedScreenAnchorsResolver {
    override val states = listOf(SimpleExpandedScreenState.Expanded)
}

object SimpleScreenAnchorsResolverOnlyPartialExpanded : SimpleExpandedScreenAnchorsResolver {
    override val states = listOf(SimpleExpandedScreenState.PartialExpanded)
}

object SimpleScreenAnchorsResolverWithExpandedAndPartialExpanded : SimpleExpandedScreenAnchorsResolver {
    /**
     * Expanded comes first and PartialExpanded second, so any code that reads this list in order
     * sees them in that order.
     */
    override val states = listOf(SimpleExpandedScreenState.Expanded, SimpleExpandedScreenState.PartialExpanded)
}

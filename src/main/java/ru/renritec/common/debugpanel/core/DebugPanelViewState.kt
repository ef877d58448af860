/*
 * Screen snapshot, where currentFeature is null while the root list shows.
 */
package ru.renritec.common.debugpanel.core

internal data class DebugPanelViewState(
    val title: String,
    val scrollState: androidx.compose.foundation.ScrollState,
    val features: List<DebugPanelFeature>,
    val currentFeature: DebugPanelFeature?,
)

/*
 * Carries one tracked item's data, read from the info provider for a single position.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata

/**
 * trackablePosition is one-based.
 */
class AnalyticsListItemDataHolder(
    val trackablePosition: Int,
    val resId: String,
    val originType: String?,
    val streamType: String?,
    val isAudio: Boolean?,
    val isLiveStream: Boolean?,
    val itemSourceUrl: String?,
    val subCategoryId: String?,
)

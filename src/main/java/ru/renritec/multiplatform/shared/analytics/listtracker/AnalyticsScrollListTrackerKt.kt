/*
 * Builds an AnalyticsScrollListTracker backed by AnalyticsScrollListTrackerImpl and returns it as
 * the interface type.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsCardEntity
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListCardFactory
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListScrollEventFactory
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSource
import ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata.ListItemDataProvider

/**
 * Takes itemDataProvider before cardFactory, unlike the constructor; the named arguments below map
 * them correctly, so positional callers must follow this function's order. chunkSize is passed on
 * unchecked and must be positive for track to work.
 */
fun <T : AnalyticsCardEntity> AnalyticsScrollListTracker(
    analyticsManager: AnalyticsManager,
    eventFactory: AnalyticsListScrollEventFactory<T>,
    scrollSource: AnalyticsListSource,
    itemDataProvider: ListItemDataProvider,
    cardFactory: AnalyticsListCardFactory<T>,
    chunkSize: Int,
): AnalyticsScrollListTracker {
    return AnalyticsScrollListTrackerImpl(
        analyticsManager = analyticsManager,
        eventFactory = eventFactory,
        scrollSource = scrollSource,
        cardFactory = cardFactory,
        itemDataProvider = itemDataProvider,
        chunkSize = chunkSize
    )
}

/*
 * Turns a range of shown list positions into analytics events. Each position is looked up through
 * the item data provider and turned into a card by the card factory. The cards are then batched
 * into events that go to the analytics manager. The tracker keeps no state of its own: the cached
 * scroll position lives in the item data provider, and clearCachedScrollPosition only passes the
 * reset on to it.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker

import kotlin.ranges.IntProgression
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsCardEntity
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListCardFactory
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListScrollEventFactory
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSource
import ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata.ListItemDataProvider

class AnalyticsScrollListTrackerImpl<T : AnalyticsCardEntity>(
    private val analyticsManager: AnalyticsManager,
    private val eventFactory: AnalyticsListScrollEventFactory<T>,
    private val scrollSource: AnalyticsListSource,
    private val cardFactory: AnalyticsListCardFactory<T>,
    private val chunkSize: Int,
    private val itemDataProvider: ListItemDataProvider
) : AnalyticsScrollListTracker {
    /**
     * Positions with no item data are dropped, so an empty range sends nothing. Once the cards are
     * grouped by class, each group is split by chunked: 23 cards of one class with chunkSize 10
     * give events of 10, 10 and 3 cards. A chunk that the event factory maps to null is skipped,
     * and chunked throws if chunkSize is not positive.
     */
    override fun track(rangeShown: IntProgression) {
        val cards = rangeShown.mapNotNull { position ->
            val itemData = itemDataProvider.invoke(position)
            itemData?.let {
                // The card gets the provider's trackablePosition, not the raw position from the
                // range.
                cardFactory.create(
                    position = it.trackablePosition,
                    scrollSource = scrollSource,
                    resId = it.resId,
                    originType = it.originType,
                    streamType = it.streamType,
                    isAudio = it.isAudio,
                    isLiveStream = it.isLiveStream,
                    itemSourceUrl = it.itemSourceUrl,
                    subCategoryId = it.subCategoryId,
                )
            }
        }

        // Cards of each concrete type are sent in their own chunked events
        cards
            .groupBy { it::class }
            .values
            .forEach { eventCards ->
                eventCards
                    .chunked(chunkSize)
                    .mapNotNull { cardChunk -> eventFactory.create(cardChunk) }
                    .forEach { event -> analyticsManager.trackEvent(event) }
            }
    }

    /**
     * Only forwards to the item data provider, which holds the cached position.
     */
    override fun clearCachedScrollPosition() {
        itemDataProvider.clearCachedScrollPosition()
    }
}

/*
 * Tracks which items of a mixed list were scrolled past and reports them once scrolling stops.
 * Each trackScroll call widens a visible range held in atomic fields; when the scroll flag is
 * false it slices the current items to that range, keeps those isInstance accepts, builds entities
 * with createTrackEntity and hands them to trackItems. The range is then cleared, so each report
 * covers only what was seen since the previous one.
 */
package ru.renritec.analytics.core.scrollTracker

import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.max
import kotlin.math.min

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import ru.renritec.analytics.core.utils.recordException

abstract class MixedListAnalyticsScrollTracker<ItemType : Any, TrackEntity> : AnalyticsScrollTracker<ItemType> {

    @JvmField
    val items = MutableStateFlow<ImmutableList<ItemType>>(persistentListOf())

    /**
     * First visible index at the previous report; -1 means nothing reported yet.
     */
    @JvmField
    val lastTrackedIndex = AtomicInteger(-1)
    /**
     * With the next field, the smallest first and largest last visible index seen since the last
     * report; the extreme start values mean no range yet.
     */
    @JvmField
    val minFirstVisibleIndex = AtomicInteger(Int.MAX_VALUE)
    @JvmField
    val maxLastVisibleIndex = AtomicInteger(Int.MIN_VALUE)

    abstract suspend fun createTrackEntity(item: ItemType): TrackEntity?
    abstract fun isInstance(item: ItemType): Boolean
    abstract suspend fun trackItems(items: List<TrackEntity>)

    override fun setItems(items: ImmutableList<ItemType>) {
        this.items.update { items }
    }

    override fun reset() {
        items.update { persistentListOf() }
        lastTrackedIndex.set(-1)
        minFirstVisibleIndex.set(Int.MAX_VALUE)
        maxLastVisibleIndex.set(Int.MIN_VALUE)
    }

    override suspend fun trackScroll(firstVisibleIndex: Int?, lastVisibleIndex: Int?, isScrolling: Boolean) = withContext(Dispatchers.Default) {
        val firstVisibleIndexSafe = firstVisibleIndex ?: return@withContext
        val lastVisibleIndexSafe = lastVisibleIndex ?: return@withContext
        minFirstVisibleIndex.updateAndGet { minOf(it, firstVisibleIndexSafe) }
        maxLastVisibleIndex.updateAndGet { max(it, lastVisibleIndexSafe) }
        // While scrolling only the range grows; reporting waits until the scroll stops.
        if (isScrolling) return@withContext
        val items = items.value
        if (items.isEmpty()) return@withContext

        val minFirstIndex = minFirstVisibleIndex.get()
        val firstIndex = minFirstIndex.coerceIn(0, items.lastIndex)
        // Exclusive end: seen indices 3..7 in a list of 10 give subList(3, 8); an end past the
        // list is clipped to its size.
        val lastIndex = (maxLastVisibleIndex.get() + 1).coerceIn(0, items.size)

        val subList = runCatching {
            items.subList(
                min(firstIndex, lastIndex),
                max(firstIndex, lastIndex)
            ).filter {
                isInstance(it)
            }.filterNotNull()

        }.onFailure {
            // Any failure, including one thrown by isInstance, drops the range and reports
            // nothing.
            minFirstVisibleIndex.set(Int.MAX_VALUE)
            maxLastVisibleIndex.set(Int.MIN_VALUE)
            onAnalyticsTrackScrollFailed(
                AnalyticsTrackScrollMixedException(
                    firstRangeIndex = min(firstIndex, lastIndex),
                    lastRangeIndex = max(firstIndex, lastIndex),
                    itemsCount = items.size,
                    cause = it
                )
            )
        }.getOrNull() ?: return@withContext

        if (subList.isEmpty()) return@withContext
        val result = subList.mapNotNull {
            createTrackEntity(it)
        }
        val lastTracked = lastTrackedIndex.get()
        // A range starting before the last reported first index means an upward scroll, e.g. last
        // 10 and now 4, so the entities are sent in reverse order.
        val isReverseScrolled = lastTracked != -1 && minFirstIndex < lastTracked
        lastTrackedIndex.set(firstVisibleIndexSafe)
        val finalResult = if (isReverseScrolled) result.reversed() else result
        trackItems(finalResult)
        minFirstVisibleIndex.set(Int.MAX_VALUE)
        maxLastVisibleIndex.set(Int.MIN_VALUE)
    }

    open fun onAnalyticsTrackScrollFailed(exception: AnalyticsTrackScrollMixedException) {
        recordException(exception)
    }

    class AnalyticsTrackScrollMixedException(
        firstRangeIndex: Int,
        lastRangeIndex: Int,
        itemsCount: Int,
        override val cause: Throwable?,
        override val message: String? = "Failed track scroll in $firstRangeIndex..$lastRangeIndex for list with size $itemsCount"
    ) : Exception()

}
